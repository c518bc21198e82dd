package dax;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class Control implements MouseMotionListener,MouseListener,FocusListener, Runnable {

  public void mouseDragged(MouseEvent event) {
    mouseMoved(event);
  }

  /**When the mouse moves, update the location of the player's character*/
  public void mouseMoved(MouseEvent event) {
    if (state.active) {
      // Offset by half the 30-pixel size to centre the player on the pointer.
      state.myX=event.getX()-15;
      state.myY=event.getY()-15;
    }
  }

  public void mouseClicked(MouseEvent event) {
    if (!state.active) {
      // A game starts only on a click within 15 pixels of the panel centre, where the player
      // starts; after a game ends, a click only resets.
      if ((!state.ending) & (Math.abs(event.getX()-250)<15) & (Math.abs(event.getY()-150))<15) {
        state.timePassed=0;
        state.active=true;
      } else if (state.ending) {
        state.reset();
        state.ending=false;
      }
    }
  }

  public void mouseEntered(MouseEvent event) {}
  public void mouseExited(MouseEvent event) {}
  public void mousePressed(MouseEvent event) {}
  public void mouseReleased(MouseEvent event) {}

  /**Registers itself as focus and mouse listener on the panel*/
  public Control(ActionPanel panel_,State state_) {
    actionPanel=panel_;
    state=state_;
    actionPanel.addFocusListener(this);
    actionPanel.addMouseListener(this);
  }

  public void start() {
    if((t==null) & (!running)) {
      Thread t=new Thread(this);
      t.start();
    }
    running=true;
  }


  public void focusGained(FocusEvent event) {

  }
  public void focusLost(FocusEvent event) {}
  
  /**
   * Leaves actionPanel and state null, so start must not be called on this instance.
   */
  public Control() {}

  /**Main execution*/
  public void run() {
    // Steps and repaints about every 10 ms forever; step does nothing while inactive, and an
    // interrupt is only printed.
    while (true) {
      /**move the blocks find collisions, advance the timer, etc...*/
      actionPanel.step();
      /**Draw the state of the game*/
      actionPanel.repaint();
      /**How long to wait between each screen repaint*/
      long delay=10;
      try {
        Thread.sleep(delay);
      } catch (Exception e) {
        System.out.println("Thread interrupted.  "+e);
      }
    }
  }


  boolean running=false;
  ActionPanel actionPanel;
  State state;

  private Thread t;
}

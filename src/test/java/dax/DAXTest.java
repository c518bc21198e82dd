/*
 * Exercises the game through its real wiring and through State and ActionPanel directly, checking
 * layout, painting, mouse handling, enemy motion, collision and the reset cycle. Tests that need a
 * running game build one with launch, which calls DAX.init, and drive it with mouse, which sends
 * synthetic left-button events straight to actionPanel. The other tests build a State with an
 * ActionPanel over it and call move, step and updateLevel by hand, so no game loop or timing is
 * involved.
 */
package dax;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

/** Runs each job through the classes as DAX.init() joins them; needs a display (xvfb-run). */
public class DAXTest {

  static DAX launch() {
    DAX dax=new DAX();
    dax.init();
    return dax;
  }

  static void mouse(DAX dax,int id,int x,int y) {
    // The event goes straight to the panel's dispatchEvent rather than through the event queue, so
    // its listeners run on the calling thread and an assertion right after the call sees the
    // result.
    dax.actionPanel.dispatchEvent(new MouseEvent(dax.actionPanel,id,System.currentTimeMillis(),0,x,y,1,false,MouseEvent.BUTTON1));
  }

  /** Starts a game, steers into the border and waits for the game loop to end it. */
  static void playUntilOver(DAX dax) throws InterruptedException {
    mouse(dax,MouseEvent.MOUSE_CLICKED,250,150);
    Thread.sleep(50);
    // While playing, the player's corner sits 15 pixels up and left of the cursor, so (10,10) puts
    // it at (-5,-5), across the border.
    mouse(dax,MouseEvent.MOUSE_MOVED,10,10);
    // Polls for at most about one second (100 times 10 ms) and stops early once ending is set;
    // callers assert on the outcome themselves.
    for (int i=0;i<100 && !dax.state.ending;i++) Thread.sleep(10);
  }

  @Test
  public void launchShowsTheWaitingArena() {
    DAX dax=launch();
    // Lays out the panel so its size can be read without showing a window.
    dax.doLayout();
    assertSame(dax,dax.actionPanel.getParent());
    assertEquals(500,dax.actionPanel.getWidth());
    assertEquals(300,dax.actionPanel.getHeight());
    assertTrue(dax.control.running);
    assertFalse(dax.state.active);

    BufferedImage frame=new BufferedImage(500,300,BufferedImage.TYPE_INT_RGB);
    dax.actionPanel.paint(frame.getGraphics());
    // The sampled points are x=5 in the border, (250,150) at the player's centre and (360,62),
    // which should fall on an enemy block.
    assertEquals(Color.darkGray.getRGB(),frame.getRGB(5,150));
    Color player=new Color(frame.getRGB(250,150));
    assertTrue(player.getRed()>200 && player.getBlue()<player.getRed());
    Color enemy=new Color(frame.getRGB(360,62));
    assertTrue(enemy.getBlue()>enemy.getRed());
  }

  @Test
  public void onlyAClickAtTheCentreStarts() {
    DAX dax=launch();
    mouse(dax,MouseEvent.MOUSE_CLICKED,100,100);
    // The player square spans x 235 to 265, and a click at x 265 is rejected, while (260,140) lies
    // inside and starts the game.
    mouse(dax,MouseEvent.MOUSE_CLICKED,265,150);
    assertFalse(dax.state.active);
    mouse(dax,MouseEvent.MOUSE_CLICKED,260,140);
    assertTrue(dax.state.active);
  }

  @Test
  public void theMouseSteersOnlyWhilePlaying() {
    DAX dax=launch();
    mouse(dax,MouseEvent.MOUSE_MOVED,100,100);
    // Before a game starts a move is ignored and the player keeps its start corner (235,135); once
    // playing, cursor (200,120) gives corner (185,105).
    assertEquals(235,dax.state.myX);
    assertEquals(135,dax.state.myY);
    mouse(dax,MouseEvent.MOUSE_CLICKED,250,150);
    mouse(dax,MouseEvent.MOUSE_MOVED,200,120);
    assertEquals(185,dax.state.myX);
    assertEquals(105,dax.state.myY);
    mouse(dax,MouseEvent.MOUSE_DRAGGED,210,130);
    assertEquals(195,dax.state.myX);
    assertEquals(115,dax.state.myY);
  }

  @Test
  public void enemiesMoveBounceAndSpeedUp() {
    State state=new State();
    ActionPanel panel=new ActionPanel(state);
    panel.move();
    assertEquals(41.2,state.enX[0],1e-9);
    assertEquals(145,state.enY[0],1e-9);

    state.enX[0]=449;
    state.enY[0]=1;
    state.enVelY[0]=-3;
    panel.move();
    // Block 0 at x 449 and y 1, moving up, meets the right and top walls together, so both
    // velocities reverse at once.
    assertEquals(-1.2,state.enVelX[0],1e-9);
    assertEquals(3,state.enVelY[0],1e-9);

    state.enX[1]=-1;
    state.enY[1]=279;
    state.enVelY[1]=2;
    panel.move();
    assertEquals(1.2,state.enVelX[1],1e-9);
    assertEquals(-2,state.enVelY[1],1e-9);

    double[] velX=state.enVelX.clone();
    double[] velY=state.enVelY.clone();
    // The first updateLevel call changes no velocity; the second changes exactly one block's
    // velocity.
    panel.updateLevel();
    assertArrayEquals(velX,state.enVelX,0);
    panel.updateLevel();
    int changed=0;
    for (int i=0;i<state.n;i++)
      if (velX[i]!=state.enVelX[i] || velY[i]!=state.enVelY[i]) changed++;
    assertEquals(1,changed);
  }

  @Test
  public void steeringIntoTheBorderEndsTheGameAndKeepsTheTime() throws InterruptedException {
    DAX dax=launch();
    playUntilOver(dax);
    assertTrue(dax.state.ending);
    assertFalse(dax.state.active);
    // timePassed is still held after the game ends rather than cleared.
    assertTrue(dax.state.timePassed>=40);
  }

  @Test
  public void onlyAnOverlapWithABlockEndsTheGame() {
    State state=new State();
    ActionPanel panel=new ActionPanel(state);
    state.active=true;
    // Player at (235,135)-(265,165); block 0 (50x20) touching its right edge, then one pixel in.
    state.enX[0]=265;
    state.enY[0]=140;
    panel.step();
    assertTrue(state.active);
    // Moving the block one pixel left makes it overlap the player, which ends the game.
    state.enX[0]=264;
    state.enY[0]=140;
    panel.step();
    assertTrue(state.ending);

    state.reset();
    state.active=true;
    state.myX=445;
    panel.step();
    assertTrue(state.active);
    // With myX 445 alone the game goes on; adding myY 246 ends it, so the border is crossed on the
    // y axis.
    state.myY=246;
    panel.step();
    assertFalse(state.active);
  }

  @Test
  public void oneClickAfterAGameResetsAndASecondStarts() throws InterruptedException {
    DAX dax=launch();
    playUntilOver(dax);
    assertTrue(dax.state.ending);
    // The first click after an end only resets State to match a fresh one, and the game stays
    // inactive until a second click.
    mouse(dax,MouseEvent.MOUSE_CLICKED,250,150);
    State fresh=new State();
    assertFalse(dax.state.active);
    assertFalse(dax.state.ending);
    assertEquals(0,dax.state.timePassed);
    assertEquals(235,dax.state.myX);
    assertEquals(135,dax.state.myY);
    assertArrayEquals(fresh.enX,dax.state.enX,0);
    assertArrayEquals(fresh.enY,dax.state.enY,0);
    mouse(dax,MouseEvent.MOUSE_CLICKED,250,150);
    assertTrue(dax.state.active);
  }
}

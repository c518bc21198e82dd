/*
 * Draws and advances a dodge game whose whole state lives in the shared State object. Control's
 * loop calls step() and then repaint() about every 10 ms. step() advances the clock, checks the
 * player box against the walls and enemy boxes, moves the enemies and speeds one up. paint()
 * renders the same fields, and update() routes that drawing through an offscreen image.
 */
package dax;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Random;

public class ActionPanel extends java.awt.Panel {
  public ActionPanel(State state_) {
    state=state_;
  }

  /**
   * Fills the box in 2x2 cells. Interior cells fade from foreColor at the top-left toward
   * backColor along the diagonal; the border band runs the other way. For a 30x30 box, the
   * interior cell at 14,14 gets fade (420+420)/1801, about 0.47.
   */
  public void paintButton(Graphics g,
                          int x,int y,int dx, int dy,
                          Color foreColor,
                          Color backColor) {
    double fade;
    // The +1 keeps the divisor nonzero for a zero-size box and keeps the interior fade below 1.
    double denom=dx*dx+dy*dy+1;

    g.setColor(foreColor);

    for (int i=0;i<dx;i+=2) for (int j=0;j<dy;j+=2) {
      // The band covers offsets 0 and 2 from the left and top, and offsets above dx-5 or dy-5 on
      // the far sides.
      if ((i<3) | (j<3) | (i>dx-5) | (j>dy-5))
        {
          fade=.999-(i*dx+j*dy)/denom;
          g.setColor(interpolateColor(fade,foreColor,backColor));
          g.fillRect(x+i,y+j,2,2);

          
        }
      else {
        fade=(i*dx+j*dy)/denom;
        g.setColor(interpolateColor(fade,foreColor,backColor));
        g.fillRect(x+i,y+j,2,2);

      }
    }
          
  }

  /**
   * x=0 yields front and x=1 yields back; values in between mix each channel linearly.
   */
  public Color interpolateColor(double x,Color front,Color back) {
    int r=(int)(front.getRed()*(1.0-x)+back.getRed()*x);
    int g=(int)(front.getGreen()*(1.0-x)+back.getGreen()*x);
    int b=(int)(front.getBlue()*(1.0-x)+back.getBlue()*x);

    return new Color(r%255,g%255,b%255);
    

  }


  public void paint(Graphics g)
  {
    g.setColor(new Color(244,240,255));
    g.fillRect(0,0,500,300);

    g.setColor(new Color(255,0,0));
    paintButton(g,state.myX,state.myY,30,30,new Color(212,19,19),
                new Color(245,215,215));
    g.setColor(Color.lightGray);
    for (int i=0;i<state.n;i++) 
        paintButton(g,(int)state.enX[i],(int)state.enY[i],
          state.enSizeX[i],state.enSizeY[i],
          new Color(10,0,200),
          new Color(190,180,255));

    // The 25-pixel frame is drawn after the boxes, so it hides any enemy crossing it.
    g.setColor(Color.darkGray);
    g.fillRect(0,0,25,300);
    g.fillRect(0,0,500,25);
    g.fillRect(475,0,25,300);
    g.fillRect(0,275,500,25);

    g.setFont(new Font("Ariel", Font.BOLD, 22));
    g.setColor(Color.white);
    // timePassed is in milliseconds and is shown as seconds and tenths, so 12345 prints "12.3".
    g.drawString("Time: "+state.timePassed/1000+"."+state.timePassed % 1000/100, 360,294);

    if (state.ending) {
      g.setFont(new Font("Ariel", Font.BOLD, 19));
      g.setColor(Color.black);
      g.drawString("You managed to stay alive for "+state.timePassed/1000+"."+state.timePassed % 1000/100+" seconds", 40,80);
      g.drawString("Click to play again", 148, 150);

    }

  }

  public void step() {
    if (state.active) {
      updateTime();
      // After a collision, ending() clears active, but move and updateLevel still run for this
      // tick.
      if (collision())
        ending();

      move();
      updateLevel();
    }

  }

  /**
   * Runs on every second call and nudges one randomly chosen enemy. Each velocity component is
   * scaled by up to 1% and gains up to 0.01 more.
   */
  public void updateLevel() {
      levelUpdate++;
      if (levelUpdate==2) {
        levelUpdate=0;
        int index=Math.abs(random.nextInt())%state.n;
        state.enVelX[index]=state.enVelX[index]*(1+.01*random.nextDouble())+.01*random.nextDouble();
        state.enVelY[index]=state.enVelY[index]*(1+.01*random.nextDouble())+.01*random.nextDouble();
      }

  }
  public void ending() {
    // Zeroing startTime makes the next run's first updateTime only restart the clock.
    startTime=0;
    state.active=false;
    state.ending=true;

  }

  public void updateTime() {
    // The first call records a base time. Later calls add the milliseconds since the previous
    // call.
    if (startTime==0) {
      startTime=System.currentTimeMillis();
    } else {
      state.timePassed+=System.currentTimeMillis()-startTime;
      startTime=System.currentTimeMillis();
    }
  }

  public boolean collision() {
    boolean returnValue = false;

    // The 30x30 player must stay inside the frame from 25 to 475 and 25 to 275, so the limits are
    // 475-30=445 and 275-30=245.
    if ((state.myX<25) | (state.myX>445) | (state.myY<25) | (state.myY>245)) returnValue=true;
    for (int i=0;i<state.n;i++) {
      if (boxOverlap(state.myX,state.myY,state.myX+30,state.myY+30,(int)state.enX[i],(int)state.enY[i],(int)state.enX[i]+state.enSizeX[i],(int)state.enY[i]+state.enSizeY[i]))
        returnValue=true;
    }
    return returnValue;
  }

  /**
   * Boxes overlap when a vertical edge of one strictly crosses a horizontal edge of the other, or
   * the first box lies inside the second; touching edges do not count.
   */
  public boolean boxOverlap(int my1x,int my1y,int my2x,int my2y,int en1x,int en1y,int en2x,int en2y) {
    boolean returnValue = false;

    if (linesCross(my1x,my1y,my2y,en1x,en2x,en1y) |
        linesCross(my1x,my1y,my2y,en1x,en2x,en2y) |
        linesCross(my2x,my1y,my2y,en1x,en2x,en1y) |
        linesCross(my2x,my1y,my2y,en1x,en2x,en2y)
       ) returnValue = true;
    else  if (linesCross(en1x,en1y,en2y,my1x,my2x,my1y) |
        linesCross(en1x,en1y,en2y,my1x,my2x,my2y) |
        linesCross(en2x,en1y,en2y,my1x,my2x,my1y) |
        linesCross(en2x,en1y,en2y,my1x,my2x,my2y)
       ) returnValue = true;
    else if ((my1x>=en1x) & (my2x<=en2x) & (my1y>=en1y) & (my2y<=en2y)) returnValue = true;
       

    return returnValue;
  }

  /**
   * Tests a vertical segment at x from y1 to y2 against a horizontal segment at height b from a1
   * to a2, using strict bounds.
   */
  public boolean linesCross(int x,int y1,int y2,int a1,int a2,int b) {
    return (x>a1) & (x<a2) & (b>y1) & (b<y2);
  }


  public void move() {
    for (int i=0;i<state.n;i++) {
      state.enX[i]+=state.enVelX[i];
      state.enY[i]+=state.enVelY[i];

      // Using Math.abs sets the direction rather than flipping it, so an enemy still past an edge
      // on the next tick is not turned back out. The limits are the full 500x300 panel, not the
      // frame.
      if (state.enX[i]<0) state.enVelX[i]=Math.abs(state.enVelX[i]);
      else if (state.enX[i]>(500-state.enSizeX[i])) state.enVelX[i]=-Math.abs(state.enVelX[i]);
      if (state.enY[i]<0) state.enVelY[i]=Math.abs(state.enVelY[i]);
      else if (state.enY[i]>(300-state.enSizeY[i])) state.enVelY[i]=-Math.abs(state.enVelY[i]);
    }
  }

  public void update(Graphics g) {
    /*initialise the buffer if it's null or the panel size changed*/
    if (offScreenBuffer==null 
        || offScreenBuffer.getWidth(this)!=size().width 
        || offScreenBuffer.getHeight(this)!=size().height) {
      // A new image is created only when none exists or the panel size changed.
      offScreenBuffer=createImage(size().width,size().height);
    }

    /*Get graphics item for the buffer*/
    Graphics gr;

    gr=offScreenBuffer.getGraphics();

    paint(gr);
    gr.dispose();

    g.drawImage(offScreenBuffer,0,0,this);
    
  }

  /**
   * Zero means the clock is not running yet.
   */
  long startTime=0;//time of last update step

  /**Offscreen buffer for a non flickering repaint*/
  Image offScreenBuffer;
  State state;

  Random random = new Random();
  /**
   * Cycles between 0 and 1 to halve how often updateLevel acts.
   */
  int levelUpdate=0;

}

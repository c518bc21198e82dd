package dax;

public class State {

  public State() {
    reset();
  }

  /**
   * Restores the starting layout; the enemy arrays are replaced, each sized n.
   */
  public void reset() {

    timePassed=0;
    // Centres the 30-pixel player at (250,150), where the start click is expected.
    myX=235;myY=135;
    n=4;
    /*allocate space*/
    enX=new double[n];
    enY=new double[n];
    enSizeX=new int[n];
    enSizeY=new int[n];
    enVelX=new double[n];
    enVelY=new double[n];

    /*All the initial enemy values*/
    enX[0]=40;enY[0]=142;
    enVelX[0]=1.2;enVelY[0]=3;
    enSizeX[0]=50;enSizeY[0]=20;

    enX[1]=340;enY[1]=42;
    enVelX[1]=-1.2;enVelY[1]=-2;
    enSizeX[1]=40;enSizeY[1]=40;

    enX[2]=340;enY[2]=142;
    enVelX[2]=1.2;enVelY[2]=-.6;
    enSizeX[2]=20;enSizeY[2]=70;

    enX[3]=240;enY[3]=42;
    enVelX[3]=-1.2;enVelY[3]=.3;
    enSizeX[3]=50;enSizeY[3]=30;

    
  }

  int n;//Number of enemies
  /**
   * Doubles let fractional speeds accumulate; drawing truncates them to ints.
   */
  double [] enX,enY;
  int [] enSizeX,enSizeY;
  double [] enVelX,enVelY;
  int myX;//Player's location
  int myY;

  int timePassed;//time player has been active on this run

  boolean active=false;//Is the game being played, or are we waiting to start

  boolean ending=false;//game has ended, waiting for a click to reset
}

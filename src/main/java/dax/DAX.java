package dax;

public class DAX extends java.applet.Applet {

  /*create the game state, graphical processing unit, and controller*/
  public void init() {
    state=new State();
    actionPanel=new ActionPanel(state);
    control=new Control(actionPanel,state);
    actionPanel.addMouseMotionListener(control);

    // The drawing and collision code assume exactly this 500x300 size.
    setSize(500,300);
    setLayout(new java.awt.BorderLayout());
    add(actionPanel,java.awt.BorderLayout.CENTER);

    // Started last, once the panel exists and has been added.
    control.start();
  }

  /*Objects in the program*/
  Control control;
  State state;
  ActionPanel actionPanel;

}

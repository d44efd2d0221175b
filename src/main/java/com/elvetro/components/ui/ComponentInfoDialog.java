/*
 * Builds a fixed-size information dialog and shows the simple class name of a chosen component in
 * it. The constructor lays out a gradient panel once, with a bevel-text heading, a name line,
 * descriptive text labels, a thin gradient bar and an Ok button. showComponent only replaces the
 * text of nameText, so one dialog can be reused for many components, as the single static instance
 * held by ELUtilities is. The Ok button disposes the dialog.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

/**
     * Class description ComponentInfoDialog.java
 *
     * A dialog containing information about the selected
     * component.    
 *
     */
    class ComponentInfoDialog
      extends JDialog
    {

  /**
   * Set only by showComponent; the layout never reads it.
   */
  private Component component;
  private ELBevelText nameText;

  /**
   * Builds the whole layout up front, so nameText exists before showComponent is called.
   */
  public ComponentInfoDialog() {
    buildUi();
    }


  /**
  * Shows the short class name of the given component in the dialog
   */
  public void showComponent(Component c) {
    component = c;

    // The index of the last dot separates the package from the simple name: for
    // "javax.swing.JButton" pos is 11 and the substring from 12 is "JButton". With no dot pos is
    // -1, so the whole name is kept. A nested class keeps its "$" part, as in "Outer$Inner".
    int pos=component.getClass().getName().lastIndexOf(".");

    nameText.setText("\"" +
                     component.getClass().getName().substring(pos+1) +
                     "\"");
    }

  private void buildUi()
  {
    // The size is fixed here and the dialog is never packed, so the content must fit 420 by 210
    // pixels.
    setSize(420,210);
    // This is a plain string comparison, so any version string that sorts at or after "1.4" gets
    // an undecorated window without a title bar.
    if (System.getProperty("java.version").compareTo("1.4")>=0)
       setUndecorated(true);

    ELPanel contentPanel=new ELPanel(new Color(180,180,250),
                                     new Color(240,240,255),2,2);

    contentPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
                                                           Color.white,Color.gray,
                                                           Color.darkGray,Color.gray));

    JButton okBtn=new JButton();

    okBtn.setText("Ok");
    okBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // dispose releases the window; the same instance can still be shown again later.
        dispose();
        }
      });

    // Logo panel

    ELBevelText la = new ELBevelText("Component");

    la.setFont(new Font("Dialog", Font.BOLD, 20));
    la.setGradientPaint(new Color(100,100,255),new Color(255,255,0),0,1);

    // The "..." placeholder remains until showComponent replaces it.
    nameText = new ELBevelText("...");
    nameText.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 28));
    nameText.setGradientPaint(new Color(100,100,255),new Color(200,200,255),0,1);
    nameText.setShadowColors(new Color(255,255,170),new Color(50,50,255));

    ELBevelText lb = new ELBevelText("Is a part of Contoso SWING Library");
    lb.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 23));
    lb.setGradientPaint(new Color(150,150,255),new Color(255,255,150),0,1);

    JLabel lc=new JLabel("(c) Copyright 2000-2006 Contoso Labs");
    JLabel ld=new JLabel("Licensed Materials - All Rights Reserved.");
    JLabel le=new JLabel("www.contoso.example");

    ELBevelText lf = new ELBevelText("Unregistered Software for evaluation purposes only.");
    lf.setFont(new Font("Dialog", Font.BOLD, 15));
    lf.setGradientPaint(new Color(255,175,175),new Color(255,143,102),1,2);
    lf.setShadowType(2);

    // Its 1x1 preferred size, together with the HORIZONTAL fill below, makes this a thin bar
    // stretched across the panel width less its 20-pixel side insets.
    ELGradientRectangle lbar =
      new ELGradientRectangle(new Color(180,155,255),Color.blue,1,2);
    lbar.setPreferredSize(new Dimension(1,1));

    // Rows start at 1, and only row 1 uses two columns, with the heading right-aligned against the
    // name. Every later row spans both columns. Rows with weighty 1.0 share the spare height,
    // while the three plain labels keep weight 0 and stay packed together.
    contentPanel.setLayout(new GridBagLayout());
    contentPanel.add(la,new GridBagConstraints(0,1,1,1,1.0d,1.0d,GridBagConstraints.EAST,
      GridBagConstraints.NONE,new Insets(5,5,5,5),1,1));
    contentPanel.add(nameText, new GridBagConstraints(1, 1, 1, 1, 1.0d, 1.0d
                                                      , GridBagConstraints.WEST,
                                                      GridBagConstraints.NONE,
                                                      new Insets(5, 5, 5, 5), 1
                                                      , 1));
    contentPanel.add(lb,new GridBagConstraints(0,2,2,1,1.0d,1.0d,GridBagConstraints.CENTER,
      GridBagConstraints.NONE,new Insets(2,2,2,2),1,1));
    contentPanel.add(lc,new GridBagConstraints(0,3,2,1,0.0d,0.0d,GridBagConstraints.CENTER,
      GridBagConstraints.NONE,new Insets(3,1,1,1),1,1));
    contentPanel.add(ld,new GridBagConstraints(0,4,2,1,0.0d,0.0d,GridBagConstraints.CENTER,
      GridBagConstraints.NONE,new Insets(1,1,1,1),1,1));
    contentPanel.add(le,new GridBagConstraints(0,5,2,1,0.0d,0.0d,GridBagConstraints.CENTER,
      GridBagConstraints.NONE,new Insets(1,1,3,1),1,1));
    contentPanel.add(lf,new GridBagConstraints(0,6,2,1,1.0d,1.0d,GridBagConstraints.CENTER,GridBagConstraints.NONE,
      new Insets(2,2,2,2),1,1));
    contentPanel.add(lbar,new GridBagConstraints(0,7,2,1,1.0d,1.0d,GridBagConstraints.CENTER,
      GridBagConstraints.HORIZONTAL,new Insets(2,20,0,20),1,1));
    contentPanel.add(okBtn,new GridBagConstraints(0,8,2,1,0.0d,0.0d,GridBagConstraints.CENTER,GridBagConstraints.NONE,
      new Insets(2,2,2,2),1,1));

    getContentPane().add(contentPanel);
  }

}  // end of class ComponentInfoDialog

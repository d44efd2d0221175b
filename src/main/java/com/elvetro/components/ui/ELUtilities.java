package com.elvetro.components.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComponent;

/**
 * Classs description ELUtilities.java
 *
 * Contains static helper methods
 */
public class ELUtilities
{

  private static ComponentInfoDialog infoDialog = new ComponentInfoDialog();

  /**
  * Returns the closest parent <code>Window</code> for the component.   
  *
   * @return
  *         Parent window for the component
   */
  public static Window getParentWindow(Component c)
  {
      Component pc = c.getParent();

    while (pc != null) {
      if (pc instanceof Window) return (Window)pc;

      pc = pc.getParent();
      }

      return null;
    }

  private static int splashStep=10;

/**
 * Advances the splash step counter, wrapping back to 0 after 30.
 */
  public static void showSplash(Component c)
  {
    if (splashStep==30)
      splashStep=0;
      else splashStep++;
  }


/**
* Calculates Location for a Popup panel under the specified component.
* This method ensures that a popup panel won't go off out of
* viewable screen; if there is no room below the owner, the popup
* is placed above it.
*
* @param owner specifies the owning panel
* @param popupPanel popup panel to be shown
*
* @return calculated popup location.
 */
    public static Point getPopupLocationOnScreen(JComponent owner,JComponent popupPanel)
    {
      Point pointOnScreen=owner.getLocationOnScreen();

      if (GraphicsEnvironment.isHeadless()) return pointOnScreen;

      Toolkit tk = Toolkit.getDefaultToolkit();
      GraphicsConfiguration gc = null;
      GraphicsDevice[] gds = GraphicsEnvironment.getLocalGraphicsEnvironment()
        .getScreenDevices();

      // find corresponding device, if any
      for (int i = 0; i < gds.length; i++) {
        if (gds[i].getType() != GraphicsDevice.TYPE_RASTER_SCREEN)
          continue;

        GraphicsConfiguration config = gds[i].getDefaultConfiguration();

        if (config.getBounds().contains(pointOnScreen)) {
          gc = config;

          break;
          }
        }

      if (gc == null) gc = owner.getGraphicsConfiguration();

      Insets insets;
      Rectangle bounds;

      if (gc != null) {
        insets = tk.getScreenInsets(gc);
        bounds = gc.getBounds();
        }
        else {
          insets = new Insets(0, 0, 0, 0);
          bounds = new Rectangle(tk.getScreenSize());
          }

      int maxEffectiveX = bounds.width - Math.abs((insets.left + insets.right));
      int maxEffectiveY = bounds.height - Math.abs((insets.top +
                                                   insets.bottom));

      Dimension ps = popupPanel.getPreferredSize();

      if ((pointOnScreen.x + ps.width) > (bounds.x + maxEffectiveX)) {
        pointOnScreen.x = (bounds.x + maxEffectiveX) - ps.width;
        }

      if ((pointOnScreen.y + owner.getHeight() + ps.height) > (bounds.y +
          maxEffectiveY)) {
        pointOnScreen.y -= ps.height;
        }
      else {
            pointOnScreen.y += owner.getHeight();
           }

      if (pointOnScreen.x < bounds.x) pointOnScreen.x = bounds.x;

      if (pointOnScreen.y < bounds.y) pointOnScreen.y = bounds.y;

      return pointOnScreen;
      }

}  // end of class ELUtilities

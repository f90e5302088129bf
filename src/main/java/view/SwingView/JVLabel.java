/*
 * Draws a single line of text rotated to run from bottom to top. The text's pixel width and height
 * are cached when the text is set. Those two numbers, swapped, give the component's size, and they
 * are also used to centre the text while painting. setText must run before sizing or painting,
 * which the constructor does.
 */
package view.SwingView;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/**
 * Implementiert ein vertikaler Label.
 *
 */
public class JVLabel extends JComponent
{
    public static final String ID = "$Id: JVLabel.java 178 2006-10-31 17:27:36Z"
        + " devuser $";

    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository"
            + "/ProjectRepo/trunk/NBP/SKM/src/de/example/SKM/SKM/view/SwingView/"
            + "JVLabel.java $";

    public static final String REVISION = "$Rev: 178 $";

    /**
     * Debug-Level.
     */
    public static boolean _DEBUG_ = false;

    /**
     * Konstruktor.
     * @param s der String fuer labeling
     */
    public JVLabel(String s)
    {
        setText(s);
        if (_DEBUG_)
        {
            System.out.println("Konstruktor");
        }
    }

    /**
     * Setzt den text fuer das label.
     * @param s der text
     */
    public void setText(String s)
    {
        // Metrics are recomputed only when the text changes; they come from the component's font,
        // or from a text area's default font when the component has none yet.
        if (text == null || !text.equals(s))
        {
            this.text = s;
            Font f = this.getFont();
            if (f == null)
            {
                f = new JTextArea().getFont();
                this.setFont(f);
            }
            FontMetrics fm = this.getFontMetrics(f);
            this.str_width = fm.stringWidth(text);
            this.str_height = fm.getHeight();
            if (_DEBUG_)
                System.out.println(fm.getHeight() + "  "
                    + fm.stringWidth(text));
        }
    }

    /**
     * Gibt den Text zurueck.
     * @return string text
     */
    public String getText()
    {
        return text;
    }

    /**
     * {@inheritDoc}
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize()
    {
        if (_DEBUG_)
        {
            System.out.println("getPreferredSize(): " + new Dimension(str_width
                    + 10, str_height + 10));
        }
        // The text is always drawn vertically, so the size is text height by text width.
        return new Dimension(str_height + 10, str_width + 10);
    }

    /**
     * {@inheritDoc}
     * @see javax.swing.JComponent#getMinimumSize()
     */
    public Dimension getMinimumSize()
    {
        if (_DEBUG_)
        {
            System.out.println("getMinimumSize(): " + new Dimension(str_width
            + 10, str_height + 10));
        }
        // Minimum size is the swapped text size without the 10 pixel padding, so text 60 wide and
        // 15 high gives a minimum of 15 by 60 and a preferred size of 25 by 70.
        return new Dimension(str_height, str_width);
    }

    /**
     * {@inheritDoc}
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        Rectangle r = g2.getClipBounds();
        if (_DEBUG_)
        {
            System.out.println("For Transformation: x = " + r.getX() + " y = "
            + r.getY() + " width = " +
             r.getWidth() + " height = " + r.getHeight());
        }
        // Rotating by three quarters of a turn makes the x axis point up the screen. After the
        // translation below, a drawn x of u lands at screen height str_width minus u, and y maps
        // straight to screen x.
        g2.rotate(Math.PI * 3.0 / 2.0);
        r = g2.getClipBounds();
        if (_DEBUG_)
        {
            System.out.println("Nach dem Drehen: x = " + r.getX() + " y = "
            + r.getY() + " width = "
                + r.getWidth() + " height = " + r.getHeight());
        }
        g2.translate(-str_width, 0);
        r = g2.getClipBounds();
        if (_DEBUG_)
            System.out.println("Nach der Transformation: x = " + r.getX()
                + " y = " + r.getY()
                + " width = " + r.getWidth() + " height = " + r.getHeight());
        // getBounds(r) overwrites r with the component's bounds, so its width and height are the
        // component's own. With height 70, width 25 and text 60 by 15, the string starts at x -5
        // with baseline 18, covering screen heights 5 to 65, centred in the 70 pixels.
        r = getBounds(r);
        g2.drawString(text, (str_width - (int) r.getHeight()) / 2,
                (((int) r.getWidth() + str_height) / 2) - 2);
    }

    /**
     * {@inheritDoc}
     * @see javax.swing.JComponent#paintBorder(java.awt.Graphics)
     */
    protected void paintBorder(Graphics g)
    {
        Border border = getBorder();
        // Nothing is painted around the text unless a border was set.
        if (border != null)
        {
            Rectangle r = getBounds(); 
            border.paintBorder(this, g,(str_width - (int) r.getHeight()) / 2
                        - 2,
                        ((int) r.getWidth() - str_height) / 2,
                    		str_width + 4,
                    		str_height + 4
                    );
        }
    }

    /**
     * Text.
     */
    private String text;

    /**
     * Die Hoehe.
     */
    private int str_height;

    /**
     * Die Breite.
     */
    private int str_width;

};

/*
 * Shows a chart with a strip of the transfer line below it. The strip is drawn by mapping each
 * transfer element's position and length through the chart's x-axis pixel range and colouring it
 * by element type. Each element's name is also written into a label array with one slot per pixel.
 * Tooltips and mouse clicks read that array: a click on a pixel with a single name selects that
 * element and fires SELECTED_ELEMENT, and any labelled click pops up a menu of the names there.
 * The strip is repainted whenever the chart paints or the attached data bush reports a status
 * change, unless GUIglobals.blockGUI is set, and a caller-supplied panel can replace it.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBush;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartAdapter;
import com.klg.jclass.chart.JCChartArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.lang.reflect.Constructor;

import javax.swing.JPanel;

/**
 * This class contains the chart of data bush and the synoptic view of the transfer line below it.
 */
public class DataBushChart extends JPanel {
	/**
	 * Name of the property fired when the selected element changes.
	 */
	public static final String SELECTED_ELEMENT = "selectedElement";
	/**
	 * Created lazily by getChart; initialize calls it first, so every later accessor works on the
	 * same instance.
	 */
	private BasicChartBean chart;
	private JPanel transferLine;	
	private boolean userProvided = false;
	private JPanel userProvidedSynopticPanel = null;

	private com.selbedor.databush.DataBush dataBush;
	/**
	 * Registered only on the data bush currently set through setDataBush, so only that bush's
	 * status changes repaint the strip.
	 */
	private com.selbedor.databush.DataBushListener dbListener = new com.selbedor.databush.DataBushAdapter() {
		public void statusChanged(com.selbedor.databush.DataBushEvent e)
		{
			if (!GUIglobals.blockGUI) getTransferLine().repaint();
		}
	};

	/**
	 * Strip geometry; setTransferLineImageHeight recomputes the three tl_ values from this height,
	 * e.g. 50 gives origin 25, magnet half-height 16 and corrector height 22.
	 */
	private int transferLineImageHeight = 50;
	private int tl_mag_height = 16;
	private int tl_cor_height = 20;
	private int tl_origin = 25;
	private String floatingText;

	/**
	 * One slot per pixel between minXPoint and maxXPoint, holding the names of the elements drawn
	 * at that pixel joined by ", ", or null; rebuilt on each strip paint.
	 */
	private String[] labels = new String[0];

	/**
	 * Pixel x of the axis minimum and maximum as of the last strip paint; dataToXPoint and
	 * getToolTipText rely on them.
	 */
	private int minXPoint;
	private int maxXPoint;
public DataBushChart() {
	super();
	initialize();
}
/**
 * Also adding the listener to the chart means clicks on the chart area reach the handler installed
 * in initialize.
 */
public void addMouseListener(java.awt.event.MouseListener l) {
	super.addMouseListener(l);
	getChart().addMouseListener(l);
}
public void addMouseMotionListener(java.awt.event.MouseMotionListener l) {
	super.addMouseMotionListener(l);
	getChart().addMouseMotionListener(l);
}
/**
 * Return the Chart property value.
 * @return BasicChartBean
 */
public BasicChartBean getChart() {
	// If the constructor throws, chart stays null and the next call tries again.
	if (chart == null) {
		try {
			chart = new BasicChartBean();
			chart.getLegend().setAnchor(16);		
			chart.getLegend().setOrientation(0);	
			chart.getChartArea().setFont(new Font("Dialog", 0, 10));
			chart.getChartArea().getXAxis(0).setPrecision(2);			
			chart.setXAxisAnnotationMethod(0);
		} catch (Throwable t) {
			handleException(t);
		}
	}
	return chart;
}
/**
 * Return the ChartArea property value.
 * @return JCChartArea
 */
public JCChartArea getChartArea() {
	return getChart().getChartArea();
}
/**
 * Return the DataBush property value.
 * @return com.selbedor.databush.DataBush
 */
public DataBush getDataBush() {
	return dataBush;
}
/**
 * Return the DataView property value.
 * @return com.klg.jclass.chart.ChartDataView
 */
public com.klg.jclass.chart.ChartDataView getDataView(int index) {
	return getChart().getDataView(index);
}
/**
 * Return the FloatingText property value.
 * @return java.lang.String
 */
public String getFloatingText() {
	return floatingText;
}
/**
 * Return the TransferLine property value.
 * @return javax.swing.JPanel
 */
private JPanel getTransferLine() {
	// While a user panel is set, this returns it, so every repaint and remove path goes to that
	// panel.
	if (userProvided)
		return getUserProvidedSynopticPanel();
	if (transferLine == null) {
		try {
			transferLine = new javax.swing.JPanel() {
				public boolean isDataVisible(double data) {
					// Inclusive at both ends of the current x-axis range.
					return ((getChart().getChartArea().getXAxis(0).getMax() >= data) && (getChart().getChartArea().getXAxis(0).getMin() <= data));
				}
				public int dataToXPoint(double data) {
					return minXPoint+dataToXLength(data-getChart().getChartArea().getXAxis(0).getMin());
				}
				public int dataToXLength(double data) {
					// Linear scaling with truncation, e.g. axis 0..200 over pixels 40..440: length
					// 50 gives 50/200*400 = 100, so dataToXPoint(50) = 40+100 = 140.
					return (int)((data/(getChart().getChartArea().getXAxis(0).getMax()-getChart().getChartArea().getXAxis(0).getMin()))*(maxXPoint-minXPoint));
				}
				public void paint(java.awt.Graphics g) {
					super.paint(g);				
					// Only the x of the converted point is used; data view 0 must exist when the
					// strip paints.
					minXPoint = getChart().getDataView(0).dataCoordToCoord(getChart().getChartArea().getXAxis(0).getMin(), 0).x;
					maxXPoint = getChart().getDataView(0).dataCoordToCoord(getChart().getChartArea().getXAxis(0).getMax(), 0).x;
					g.setColor(java.awt.Color.black);
					g.drawLine(minXPoint, tl_origin, maxXPoint, tl_origin);
					g.drawLine(minXPoint, tl_origin-2, minXPoint, tl_origin+2);
					g.drawLine(maxXPoint, tl_origin-2, maxXPoint, tl_origin+2);
					if ((dataBush != null) && dataBush.isInitialized()) {
						
						// one label slot per pixel of the axis width
						if ((maxXPoint-minXPoint) != labels.length)  labels = new String[maxXPoint-minXPoint];
						// Cleared on every paint so names from a previous layout never linger; the
						// array is reallocated only when the axis width changes.
						java.util.Arrays.fill(labels, null);

						com.selbedor.databush.TransferIterator it = dataBush.getTransfers().elementIterator();
						while(it.hasNext()) {
							com.selbedor.databush.TransferElement cme = (com.selbedor.databush.TransferElement)it.next();
							// Combined elements are skipped, and visibility is tested on
							// getPosition while the rectangle starts at getQ1().getPosition().
							if (isDataVisible(cme.getPosition()) && !cme.isCombined()) 
							{
								// The first matching type wins; an element matching no branch
								// keeps the colour set last on g.
								if (cme instanceof com.selbedor.databush.AbstractBending)
								{
									g.setColor(java.awt.Color.yellow);
								}
								else if (cme instanceof com.selbedor.databush.Quadrupole)
								{
									g.setColor(java.awt.Color.red);
								}
								else if (cme instanceof com.selbedor.databush.Sextupole)
								{
									g.setColor(java.awt.Color.green);
								}
								else if (cme instanceof com.selbedor.databush.AbstractCorrector)
								{
									g.setColor(java.awt.Color.blue);
								}
                                else if (cme instanceof com.selbedor.databush.QuadrupoleCorrectorComboMatrix) {
                                    g.setColor(java.awt.Color.red);
                                }
								int x = dataToXPoint(cme.getQ1().getPosition());
								// The +1 keeps zero-length elements one pixel wide; the rectangle
								// spans tl_origin±tl_mag_height, e.g. y 9 to 41 for origin 25 and
								// half-height 16.
								int l = dataToXLength(cme.getLength())+1;
								g.fillRect(x, tl_origin-tl_mag_height, l, tl_mag_height*2+1);
								// Each covered pixel gets the name; addLabel drops indices outside
								// the array.
								for (int i = 0; i < l; i++)
									addLabel(x+i-minXPoint, cme.getName());

                                // Combo elements get a blue outline and two crossing diagonals
                                // over their red fill.
                                if (cme instanceof com.selbedor.databush.QuadrupoleCorrectorComboMatrix) {
                                    g.setColor(Color.blue);
                                    g.drawRect(x,tl_origin-tl_mag_height,l-1,tl_mag_height*2);

                                    g.drawLine(x,tl_origin-tl_mag_height,x+l-1,tl_origin+tl_mag_height);
                                    g.drawLine(x,tl_origin+tl_mag_height,x+l-1,tl_origin-tl_mag_height);
                                }

							}
						}
					}
				}
			};
			transferLine.setBackground(java.awt.Color.white);
			// Calls getTransferLine again, which returns the already assigned panel instead of
			// recursing.
			setTransferLineImageHeight(50);
			// Every chart repaint repaints the strip, so its pixel mapping follows any axis
			// change.
			getChart().addChartListener(new JCChartAdapter() {
				public void paintChart(JCChart e) {
					repaintTransferLine();
				}
			});
		} catch (Throwable t) {
			handleException(t);
		}
	}
	return transferLine;
}
/**
 * Return the TransferLineImageHeight property value.
 * @return int Transfer line image height
 */
public int getTransferLineImageHeight() {
	return transferLineImageHeight;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {

	System.out.println("DataBushChart> - UNCAUGHT EXCEPTION -");
	exception.printStackTrace(System.out);
}
/**
 * Initializes layout and connections.
 */
private void initialize() {
	// The chart fills the center and the strip takes its preferred height at the bottom.
	setLayout(new java.awt.BorderLayout());
	add(getChart(), java.awt.BorderLayout.CENTER);
	add(getTransferLine(), java.awt.BorderLayout.SOUTH);

	// A non-null tooltip text enables tooltips; the click handler also compares against this
	// default to tell unlabelled pixels apart.
	setToolTipText("Synoptic View");
	
	addMouseListener(new java.awt.event.MouseAdapter() {
		public void mouseClicked(java.awt.event.MouseEvent e) {
			String s = getToolTipText(e);
			if ((s != null) && !s.equals(getToolTipText())) {
				// A slot with one name selects that element directly, firing only if the selection
				// changed.
				if (s.indexOf(',') < 0) {
					com.selbedor.databush.DataBushElement el = selectedElement;
					selectedElement = dataBush.getElement(s);
					if (el != selectedElement) firePropertyChange(SELECTED_ELEMENT, el, selectedElement);
				}
				
				javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();			

				// Splits the joined names on commas and spaces, one menu item each.
				java.util.StringTokenizer st = new java.util.StringTokenizer(s, ", ");
				while(st.hasMoreTokens()) {
					menu.add(new javax.swing.JMenuItem(new javax.swing.AbstractAction(st.nextToken()) {
						public void actionPerformed(java.awt.event.ActionEvent ae) {
							com.selbedor.databush.DataBushElement el = dataBush.getElement((String)getValue(NAME));
							// Arguments are evaluated left to right, so the old selection is
							// passed before the assignment replaces it.
							if (el != null)
								firePropertyChange(SELECTED_ELEMENT, selectedElement, selectedElement = el);
						}
					}));
				}
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	});
	
}
/**
 * Shows the chart in a test frame.
 * @param args java.lang.String[]
 */
public static void main(String[] args) {
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame("DataBush Chart Test");
		frame.setSize(350, 250);
		frame.setContentPane(new DataBushChart());
		try {
          // Window-closer helper loaded by reflection; any failure is ignored and the frame is
          // still shown.
          Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");

          Class[] parmTypes = {windowClass == null ? 
									(windowClass = loadClass("java.awt.Window")) : 
										windowClass};
          Object[] parms = {frame};

          Constructor aCtor = aCloserClass.getConstructor(parmTypes);
          aCtor.newInstance(parms);
        } catch (Throwable exc) {
        
        }
		frame.show();
	}
	catch (Throwable e) {
		e.printStackTrace();
	}
}
/**
 * Paints the component and the floating text centered over it.
 */
public void paint(java.awt.Graphics g) {
	super.paint(g);
	synchronized (this) {
		// Synchronized with setFloatingText; children are painted first, then nothing more when
		// the text is empty.
		if ((floatingText == null) || floatingText.equals("")) return;
		g.setColor(new Color(200,0,120));
		g.setFont(new java.awt.Font(g.getFont().getName(), java.awt.Font.BOLD, 14));
		java.awt.Dimension d = g.getFontMetrics().getStringBounds(floatingText, g).getBounds().getSize();
		// Centres the text, e.g. a 350x250 panel and a 100x16 string give x 125 and baseline y
		// 133.
		int x = (int)((getWidth()-d.getWidth())/2.0);
		int y = (int)((getHeight()+d.getHeight())/2.0);
		g.drawString(floatingText, x, y);
	}
}
public void removeMouseListener(java.awt.event.MouseListener l) {
	super.removeMouseListener(l);
	getChart().removeMouseListener(l);
}
public void removeMouseMotionListener(java.awt.event.MouseMotionListener l) {
	super.removeMouseMotionListener(l);
	getChart().removeMouseMotionListener(l);
}
/**
 * Repaints the synoptic view of the transfer line.
 */
public void repaintTransferLine() {
	// The user panel is repainted even while blockGUI is set; the second call repaints it again
	// when not blocked.
	if (userProvided) {
		getUserProvidedSynopticPanel().repaint();
	}
	if (!GUIglobals.blockGUI) getTransferLine().repaint();
}
/**
 * Set the AllowUserChanges property value.
 * @see BasicChartBean#setAllowUserChanges
 */
public void setAllowUserChanges(boolean b) {
	getChart().setAllowUserChanges(b);
}
/**
 * Set the DataBush property value.
 */
public void setDataBush(com.selbedor.databush.DataBush newValue) {
	// The listener is detached from the old bush before attaching it to the new one, so no bush
	// keeps a stale listener.
	if (dataBush != null)
		dataBush.removeDataBushListener(dbListener);

	dataBush = newValue;

	if (dataBush != null)
		dataBush.addDataBushListener(dbListener);

}
/**
 * Set the FloatingText property value.
 * @see #getFloatingText
 */
public void setFloatingText(java.lang.String newFloatingText) {
	synchronized (this) {
		floatingText = newFloatingText;
	}
	repaint();
}
/**
 * Set the minimum and maximum of the x axis.
 */
public void setMinMax(double min, double max) {
	// Order keeps min at or below max in between, e.g. axis 0..10 with setMinMax(20,30): raising
	// max first gives 0..30, then 20..30.
	if (min > getChartArea().getXAxis(0).getMax()) {
		getChartArea().getXAxis(0).setMax(max);
		getChartArea().getXAxis(0).setMin(min);
	}
	else {
		getChartArea().getXAxis(0).setMin(min);
		getChartArea().getXAxis(0).setMax(max);
	}
}
/**
 * Set the TransferLineImageHeight property value.
 * @see #getTransferLineImageHeight
 */
public void setTransferLineImageHeight(int newValue) {
	transferLineImageHeight = newValue;

	// Origin at half the height, magnet half-height a third, corrector height four ninths.
	tl_origin = (int)(transferLineImageHeight/2.0);
	tl_mag_height = (int)(transferLineImageHeight/3.0);
	tl_cor_height = (int)(transferLineImageHeight/9.0*4);
	getTransferLine().setPreferredSize(new Dimension(200, transferLineImageHeight));
}
/**
 * Set the Trigger property value.
 * @see BasicChartBean#setTrigger
 */
public void setTrigger(int index, com.klg.jclass.chart.EventTrigger trig) {
	getChart().setTrigger(index, trig);
}
/**
 * Out-of-range indices are ignored; overlapping elements append with ", ".
 */
private void addLabel(int index, String label) {
	if ((index >= labels.length) || (index < 0)) return;
	
	if (labels[index] == null)
		labels[index] = label;
	else
		labels[index] += ", "+label;
}
public String getToolTipText(java.awt.event.MouseEvent event) {
	// Maps the mouse x to a label slot; outside the axis, or where no slot exists, the default
	// text is returned.
	int i = event.getPoint().x - minXPoint;
	if ((i >= 0) && (i < labels.length))
		return labels[i];
	return super.getToolTipText(event);
}
/**
 * Returns the currently selected element.
 * @return com.selbedor.databush.DataBushElement
 */
public com.selbedor.databush.DataBushElement getSelectedElement() {
	return selectedElement;
}
public JPanel getUserProvidedSynopticPanel() {
	return userProvidedSynopticPanel;
}
public void setUserProvidedSynopticPanel(JPanel panel) {
	// While a user panel is set, getTransferLine returns it, so this removes the previous user
	// panel rather than the built-in strip.
	remove(getTransferLine());
	if(panel != null)
		userProvided = true;
	userProvidedSynopticPanel = panel;
	add(getUserProvidedSynopticPanel(), java.awt.BorderLayout.SOUTH);
}

private com.selbedor.databush.DataBushElement selectedElement = null;

/**
 * Cached by the main method after the first loadClass call.
 */
static Class windowClass;
static Class loadClass(String className) {
   try {
      return Class.forName(className);
   } catch(ClassNotFoundException e) {
	 // Wraps the missing class in a NoClassDefFoundError and throws it unchecked; the throw
	 // keyword only satisfies the compiler.
	 throw rethrow(new NoClassDefFoundError().initCause(e));
   }
}

@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
  // The cast to T is erased, so any Throwable leaves here without a throws declaration.
  throw (T)t;
}


}

/*
 * Standalone demo window with a SimpleSlider above a label. Every "value" property change
 * increments a counter and shows it together with the new value.
 */
package com.selbedor.databush.test;

import com.selbedor.databush.gui.SimpleSlider;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class SimpleSliderPanel extends JFrame {
	SimpleSlider slider;
	JLabel label;
	int index = 0;

	public static void main(String[] args) {
		SimpleSliderPanel panel = new SimpleSliderPanel();
		panel.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Closing the window also ends the process through System.exit, instead of only disposing
		// the frame.
		panel.addWindowListener(new WindowAdapter() {
    		public void windowClosing(WindowEvent e) {
			  System.exit(0);
			}		
            });
		panel.show();
	}

public SimpleSliderPanel() throws HeadlessException {
	super();
	initialize();
}
private void initialize() {
	setSize(200,100);
	label = new JLabel("0");
	slider = new SimpleSlider();
	slider.setMinimum(0.01);
	slider.setMaximum(10.1);
	// The listener is added after this call, so the initial value is not counted and the label
	// starts at "0".
	slider.setValue(1.23);
	slider.setFormat("%6.3f");
	slider.addPropertyChangeListener("value", new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			// index counts the changes seen so far; after the second change, for example, the
			// label reads "2 <" followed by the new value and ">".
			index ++;
			label.setText(index+" <"+evt.getNewValue()+">");
		}
	});
	getContentPane().setLayout(new BorderLayout(4,4));
	getContentPane().add(slider, BorderLayout.CENTER);
	getContentPane().add(label, BorderLayout.SOUTH);
}
}

/*
 * Edits the reduction scale and minimal eigenvalue of an AbstractSVDOrbitCorrectionModel and shows
 * its reduction results. Pressing Enter in either field writes both values to the model and then
 * rereads everything from it, so the panel always ends up showing the model's state. Without a
 * model the panel does nothing.
 */
package com.selbedor.databush.utilities;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel of the corrector strength reduction of an SVD orbit correction model: the reduction
 * scale and minimal eigenvalue (edited), the eigenvectors used and the relative changes of the
 * corrector and BPM RMS of the last reduction.
 */
public class CorrectorStrengthReductionModelPanel extends JPanel {
	private AbstractSVDOrbitCorrectionModel model;
	private JTextField scaleText = new JTextField();
	private JTextField eigenvalueText = new JTextField();
	private JLabel usedLabel = new JLabel();
	private JLabel correctorLabel = new JLabel();
	private JLabel bpmLabel = new JLabel();

	/**
	 * Creates the panel without model.
	 */
	public CorrectorStrengthReductionModelPanel() {
		// Five label-value pairs fill a grid of four columns, two pairs per row.
		super(new GridLayout(3, 4, 4, 2));
		add(new JLabel("scale"));
		add(scaleText);
		add(new JLabel("min. eigenvalue"));
		add(eigenvalueText);
		add(new JLabel("eigenvec. used"));
		add(usedLabel);
		add(new JLabel("corr. RMS change"));
		add(correctorLabel);
		add(new JLabel("BPM RMS change"));
		add(bpmLabel);
		// One listener serves both fields: if the scale parses and the eigenvalue does not, the
		// scale is already set when the exception is caught.
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (model == null)
					return;
				try {
					model.setReductionScale(Double.parseDouble(scaleText.getText()));
					model.setMinimalReductionEigenvalue(Double.parseDouble(eigenvalueText.getText()));
				} catch (NumberFormatException ex) {
					// the panel shows the model's values again
				}
				// Rereading the model overwrites any field holding text that did not parse.
				updatePanel();
			}
		};
		scaleText.addActionListener(l);
		eigenvalueText.addActionListener(l);
	}

	/**
	 * Sets the model shown.
	 */
	public void setModel(AbstractSVDOrbitCorrectionModel model) {
		this.model = model;
		updatePanel();
	}

	/**
	 * Shows the values of the model; the fields are enabled while the reduction is.
	 */
	public void updatePanel() {
		if (model == null)
			return;
		scaleText.setText(Double.toString(model.getReductionScale()));
		eigenvalueText.setText(Double.toString(model.getMinimalReductionEigenvalue()));
		usedLabel.setText(Integer.toString(model.getReductionEigenvectorsUsed()));
		// Fraction to percent with one decimal: 0.12345 becomes round(123.45) = 123, shown as 12.3
		// %.
		correctorLabel.setText(Math.round(model.getReductedCorrectorChange() * 1000) / 10.0 + " %");
		bpmLabel.setText(Math.round(model.getReductedBPMChange() * 1000) / 10.0 + " %");
		// The fields are disabled while the model's reduction is off.
		scaleText.setEnabled(model.isReductionEnabled());
		eigenvalueText.setEnabled(model.isReductionEnabled());
	}
}

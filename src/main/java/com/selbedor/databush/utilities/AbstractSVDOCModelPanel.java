/*
 * Edits an AbstractSVDOrbitCorrectionModel through a fixed 780x120 Swing form. The form has offset
 * and minimal-eigenvalue number fields, shift and reduction check boxes, read-only figures for the
 * beam average and eigenvalue counts, and a nested CorrectorStrengthReductionModelPanel inside a
 * titled group box. Each component is built lazily by its getter and placed at absolute
 * coordinates under a null layout; initialize adds them all, then initConnections hooks one shared
 * IvjEventHandler to the editable ones. User edits travel from that handler through the connEtoC
 * methods into model setters, while updatePanel copies the model's state back into the components
 * and refreshes the nested panel.
 */
package com.selbedor.databush.utilities;

import com.selbedor.gui.components.GroupBoxBorder;
import com.selbedor.gui.components.NumberField;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AbstractSVDOCModelPanel extends JPanel
{

	/**
	 * Model edited by this panel. It stays null after the no-argument constructor; in that case
	 * offset and eigenvalue edits are dropped.
	 */
	private AbstractSVDOrbitCorrectionModel model;
	private JLabel ivjJLabel1 = null;
	private JCheckBox ivjMakeShiftCheckBox = null;
	private JCheckBox ivjModelCalculatesShiftCheckBox = null;
	private JLabel ivjJLabel2 = null;
	private JLabel ivjJLabel4 = null;
	private JLabel ivjJLabel41 = null;
	private NumberField ivjBeamAverageLabel = null;
	private JLabel ivjJLabel3 = null;
	private NumberField ivjMinimalEigenvalueText = null;
	/**
	 * One listener shared by all five editable components. It is created at field initialization,
	 * so it already exists when the constructor's initialize call reaches initConnections and
	 * registers it.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private NumberField ivjOffsetText = null;
	private JLabel ivjJLabel5 = null;
	private NumberField ivjUsedEigenvalueLabel = null;
	private NumberField ivjEigenvaluesLabel = null;
	private JLabel ivjJLabel6 = null;
	private CorrectorStrengthReductionModelPanel ivjCorrectorStrengthReductionModelPanel1 = null;
	private JPanel ivjJPanel1 = null;
	private JCheckBox ivjReductionEnabledCheckBox = null;
	private JLabel ivjJLabel31 = null;

	/**
	 * Routes each event by comparing its source with the cached components; the getters return the
	 * same instance on every call after the first, so identity comparison matches. The checks are
	 * independent ifs, so one event can reach more than one connEtoC method only if a source
	 * matched twice.
	 */
	class IvjEventHandler
		implements
			java.beans.PropertyChangeListener,
			java.awt.event.ItemListener
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			// Swing components also report unrelated property changes, such as font or border
			// updates, so only "value" events are passed on to the model.
			if (!(evt.getPropertyName().equals("value")))
				return;
			if (evt.getSource() == AbstractSVDOCModelPanel.this.getOffsetText())
				connEtoC1();
			if (evt.getSource() == AbstractSVDOCModelPanel.this.getMinimalEigenvalueText())
				connEtoC2();
		};
		/**
		 * Item events fire on selection and on deselection, and also when setSelected changes a
		 * state from code. That means updatePanel's own check-box writes come back here and send
		 * the same flags to the model again.
		 */
		public void itemStateChanged(java.awt.event.ItemEvent e)
		{
			if (e.getSource() == AbstractSVDOCModelPanel.this.getMakeShiftCheckBox())
				connEtoC3(e);
			if (e.getSource() == AbstractSVDOCModelPanel.this.getModelCalculatesShiftCheckBox())
				connEtoC4(e);
			if (e.getSource() == AbstractSVDOCModelPanel.this.getReductionEnabledCheckBox())
				connEtoC5(e);
		};
	};

	public AbstractSVDOCModelPanel()
	{
		super();
		initialize();
	}

	/**
	 * initialize builds and wires the components before the model is stored. The nested panel is
	 * then given the same model, and updatePanel fills in every field from it.
	 */
	public AbstractSVDOCModelPanel(AbstractSVDOrbitCorrectionModel m)
	{
		super();
		initialize();
		model = m;
		getCorrectorStrengthReductionModelPanel1().setModel(model);
		updatePanel();
	}

	/**
	 * Pushes the number in OffsetText to model.setOffset. Any Throwable is caught and printed by
	 * handleException, so the model keeps its previous offset.
	 */
	private void connEtoC1()
	{
		try
		{
			if (model != null)
				model.setOffset(getOffsetText().getDoubleValue());
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	private void connEtoC2()
	{
		try
		{
			if (model != null)
				model.setMinimalEigenvalue(getMinimalEigenvalueText().getDoubleValue());
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC3 through connEtoC5 delegate to the public check-box handlers, which dereference
	 * model without testing it for null. With no model, the exception is caught here and printed
	 * instead of reaching Swing's event thread.
	 */
	private void connEtoC3(java.awt.event.ItemEvent arg1)
	{
		try
		{
			makeShiftCheckBox_ItemStateChanged(arg1);
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	private void connEtoC4(java.awt.event.ItemEvent arg1)
	{
		try
		{
			modelCalculatesShiftCheckBox_ItemStateChanged(arg1);
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	private void connEtoC5(java.awt.event.ItemEvent arg1)
	{
		try
		{
			reductionEnabledCheckBox_ItemStateChanged();
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Read-only display of the model's beam average using format "%.5f", so 1.234567 shows as
	 * 1.23457. The second setBounds call overrides the earlier setLocation and setBounds, leaving
	 * it at (263, 10) and 75 wide. The same rule, that the last bounds call wins, holds in the
	 * other getters.
	 */
	private NumberField getBeamAverageLabel()
	{
		if (ivjBeamAverageLabel == null)
		{
			try
			{
				ivjBeamAverageLabel = new com.selbedor.gui.components.NumberField();
				ivjBeamAverageLabel.setName("BeamAverageLabel");
				ivjBeamAverageLabel.setLocation(new java.awt.Point(75, 30));
				ivjBeamAverageLabel.setText("avg");
				ivjBeamAverageLabel.setMaximumSize(new java.awt.Dimension(29, 27));
				ivjBeamAverageLabel.setForeground(new java.awt.Color(0, 0, 0));
				ivjBeamAverageLabel.setBounds(new java.awt.Rectangle(75, 30, 100, 21));
				ivjBeamAverageLabel.setFont(new java.awt.Font("dialog", 0, 12));
				ivjBeamAverageLabel.setBounds(263, 10, 75, 21);
				ivjBeamAverageLabel.setMinimumSize(new java.awt.Dimension(29, 27));
				ivjBeamAverageLabel.setEditable(false);
				ivjBeamAverageLabel.setFormat("%.5f");
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjBeamAverageLabel;
	}

	/**
	 * Nested editor for corrector strength reduction. It receives the model in the second
	 * constructor and is refreshed both by updatePanel and by the reduction check-box handler. Its
	 * bounds are relative to JPanel1, not to this panel.
	 */
	private CorrectorStrengthReductionModelPanel getCorrectorStrengthReductionModelPanel1()
	{
		if (ivjCorrectorStrengthReductionModelPanel1 == null)
		{
			try
			{
				ivjCorrectorStrengthReductionModelPanel1 = new com.selbedor.databush.utilities.CorrectorStrengthReductionModelPanel();
				ivjCorrectorStrengthReductionModelPanel1.setName("CorrectorStrengthReductionModelPanel1");
				ivjCorrectorStrengthReductionModelPanel1.setBounds(5, 20, 370, 85);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjCorrectorStrengthReductionModelPanel1;
	}

	/**
	 * Read-only total shown after the "/" label. updatePanel sets it to the length of
	 * model.getCorrection().
	 */
	private NumberField getEigenvaluesLabel()
	{
		if (ivjEigenvaluesLabel == null)
		{
			try
			{
				ivjEigenvaluesLabel = new com.selbedor.gui.components.NumberField();
				ivjEigenvaluesLabel.setName("EigenvaluesLabel");
				ivjEigenvaluesLabel.setText("eigen");
				ivjEigenvaluesLabel.setBounds(338, 63, 30, 21);
				ivjEigenvaluesLabel.setForeground(Color.black);
				ivjEigenvaluesLabel.setEditable(false);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjEigenvaluesLabel;
	}

	private JLabel getJLabel1()
	{
		if (ivjJLabel1 == null)
		{
			try
			{
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setLocation(new java.awt.Point(5, 5));
				ivjJLabel1.setText("Offset");
				ivjJLabel1.setMaximumSize(new java.awt.Dimension(35, 17));
				ivjJLabel1.setBounds(new java.awt.Rectangle(5, 5, 65, 21));
				ivjJLabel1.setBounds(10, 12, 40, 21);
				ivjJLabel1.setMinimumSize(new java.awt.Dimension(35, 17));
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}

	private JLabel getJLabel2()
	{
		if (ivjJLabel2 == null)
		{
			try
			{
				ivjJLabel2 = new javax.swing.JLabel();
				ivjJLabel2.setName("JLabel2");
				ivjJLabel2.setLocation(new java.awt.Point(5, 30));
				ivjJLabel2.setText("Beam AVG");
				ivjJLabel2.setMaximumSize(new java.awt.Dimension(60, 17));
				ivjJLabel2.setBounds(new java.awt.Rectangle(5, 30, 65, 21));
				ivjJLabel2.setBounds(198, 12, 65, 21);
				ivjJLabel2.setMinimumSize(new java.awt.Dimension(60, 17));
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel2;
	}

	private JLabel getJLabel3()
	{
		if (ivjJLabel3 == null)
		{
			try
			{
				ivjJLabel3 = new javax.swing.JLabel();
				ivjJLabel3.setName("JLabel3");
				ivjJLabel3.setLocation(new java.awt.Point(5, 55));
				ivjJLabel3.setText("Eigenvalues:");
				ivjJLabel3.setMaximumSize(new java.awt.Dimension(84, 17));
				ivjJLabel3.setBounds(new java.awt.Rectangle(5, 55, 90, 21));
				ivjJLabel3.setBounds(10, 64, 75, 21);
				ivjJLabel3.setMinimumSize(new java.awt.Dimension(84, 17));
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel3;
	}

	private JLabel getJLabel31()
	{
		if (ivjJLabel31 == null)
		{
			try
			{
				ivjJLabel31 = new javax.swing.JLabel();
				ivjJLabel31.setName("JLabel31");
				ivjJLabel31.setLocation(new java.awt.Point(5, 55));
				ivjJLabel31.setText("min. allowed:");
				ivjJLabel31.setMaximumSize(new java.awt.Dimension(84, 17));
				ivjJLabel31.setBounds(new java.awt.Rectangle(5, 55, 90, 21));
				ivjJLabel31.setBounds(100, 64, 75, 21);
				ivjJLabel31.setMinimumSize(new java.awt.Dimension(84, 17));
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel31;
	}

	private JLabel getJLabel4()
	{
		if (ivjJLabel4 == null)
		{
			try
			{
				ivjJLabel4 = new javax.swing.JLabel();
				ivjJLabel4.setName("JLabel4");
				ivjJLabel4.setLocation(new java.awt.Point(185, 5));
				ivjJLabel4.setText("mm");
				ivjJLabel4.setMaximumSize(new java.awt.Dimension(22, 17));
				ivjJLabel4.setBounds(new java.awt.Rectangle(185, 5, 25, 21));
				ivjJLabel4.setBounds(130, 12, 25, 21);
				ivjJLabel4.setMinimumSize(new java.awt.Dimension(22, 17));
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel4;
	}

	private JLabel getJLabel41()
	{
		if (ivjJLabel41 == null)
		{
			try
			{
				ivjJLabel41 = new javax.swing.JLabel();
				ivjJLabel41.setName("JLabel41");
				ivjJLabel41.setLocation(new java.awt.Point(185, 30));
				ivjJLabel41.setText("mm");
				ivjJLabel41.setMaximumSize(new java.awt.Dimension(22, 17));
				ivjJLabel41.setBounds(new java.awt.Rectangle(185, 30, 25, 21));
				ivjJLabel41.setBounds(345, 12, 25, 21);
				ivjJLabel41.setMinimumSize(new java.awt.Dimension(22, 17));
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel41;
	}

	private JLabel getJLabel5()
	{
		if (ivjJLabel5 == null)
		{
			try
			{
				ivjJLabel5 = new javax.swing.JLabel();
				ivjJLabel5.setName("JLabel5");
				ivjJLabel5.setText("used:");
				ivjJLabel5.setBounds(265, 64, 35, 21);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel5;
	}

	private JLabel getJLabel6()
	{
		if (ivjJLabel6 == null)
		{
			try
			{
				ivjJLabel6 = new javax.swing.JLabel();
				ivjJLabel6.setName("JLabel6");
				ivjJLabel6.setText("/");
				ivjJLabel6.setBounds(333, 65, 5, 21);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel6;
	}

	/**
	 * Group box at (390, 5), 380 wide and 110 high, so it ends at x = 770 inside the 780-wide
	 * panel. Its null layout means both children use their own bounds, relative to this box.
	 */
	private JPanel getJPanel1()
	{
		if (ivjJPanel1 == null)
		{
			try
			{
				GroupBoxBorder ivjLocalBorder;
				ivjLocalBorder = new GroupBoxBorder();
				ivjLocalBorder.setTitle("Corrector Strength Reduction");
				ivjJPanel1 = new javax.swing.JPanel();
				ivjJPanel1.setName("JPanel1");
				ivjJPanel1.setBorder(ivjLocalBorder);
				ivjJPanel1.setLayout(null);
				ivjJPanel1.setBounds(390, 5, 380, 110);
				// ivjJPanel1 is assigned before these calls, so getJPanel1() returns the same
				// panel here instead of recursing.
				getJPanel1().add(
					getCorrectorStrengthReductionModelPanel1(),
					getCorrectorStrengthReductionModelPanel1().getName());
				getJPanel1().add(getReductionEnabledCheckBox(), getReductionEnabledCheckBox().getName());
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}

	/**
	 * Check box for the model's make-shift flag. updatePanel sets its state, and user toggles
	 * reach model.setMakeShift through connEtoC3.
	 */
	private JCheckBox getMakeShiftCheckBox()
	{
		if (ivjMakeShiftCheckBox == null)
		{
			try
			{
				ivjMakeShiftCheckBox = new javax.swing.JCheckBox();
				ivjMakeShiftCheckBox.setName("MakeShiftCheckBox");
				ivjMakeShiftCheckBox.setLocation(new java.awt.Point(225, 5));
				ivjMakeShiftCheckBox.setText("Make Shift by Offset");
				ivjMakeShiftCheckBox.setMaximumSize(new java.awt.Dimension(139, 25));
				ivjMakeShiftCheckBox.setActionCommand("Make Shift by Offset");
				ivjMakeShiftCheckBox.setBounds(new java.awt.Rectangle(225, 5, 140, 21));
				ivjMakeShiftCheckBox.setBounds(828, 523, 140, 21);
				ivjMakeShiftCheckBox.setMinimumSize(new java.awt.Dimension(139, 25));
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjMakeShiftCheckBox;
	}

	/**
	 * Editable threshold field whose text is "1.0" until updatePanel replaces it with the model's
	 * value. Its value changes reach model.setMinimalEigenvalue through connEtoC2.
	 */
	private NumberField getMinimalEigenvalueText()
	{
		if (ivjMinimalEigenvalueText == null)
		{
			try
			{
				ivjMinimalEigenvalueText = new com.selbedor.gui.components.NumberField();
				ivjMinimalEigenvalueText.setName("MinimalEigenvalueText");
				ivjMinimalEigenvalueText.setLocation(new java.awt.Point(99, 55));
				ivjMinimalEigenvalueText.setText("1.0");
				ivjMinimalEigenvalueText.setMaximumSize(new java.awt.Dimension(32767, 25));
				ivjMinimalEigenvalueText.setFont(new java.awt.Font("dialog", 0, 12));
				ivjMinimalEigenvalueText.setBounds(new java.awt.Rectangle(99, 55, 124, 21));
				ivjMinimalEigenvalueText.setEditable(true);
				ivjMinimalEigenvalueText.setMinimumSize(new java.awt.Dimension(120, 25));
				ivjMinimalEigenvalueText.setBounds(180, 63, 60, 21);
				// The Double class is resolved once and cached in the static doubleClass field,
				// and OffsetText then reuses that cached value.
				ivjMinimalEigenvalueText
					.setNumberType(
						doubleClass == null
							? (doubleClass = classForName("java.lang.Double"))
							: doubleClass);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjMinimalEigenvalueText;
	}

	/**
	 * Check box for whether the model derives the offset itself. Toggles reach
	 * model.setModelCalculatesOffset through connEtoC4.
	 */
	private JCheckBox getModelCalculatesShiftCheckBox()
	{
		if (ivjModelCalculatesShiftCheckBox == null)
		{
			try
			{
				ivjModelCalculatesShiftCheckBox = new javax.swing.JCheckBox();
				ivjModelCalculatesShiftCheckBox.setName("ModelCalculatesShiftCheckBox");
				ivjModelCalculatesShiftCheckBox.setLocation(new java.awt.Point(225, 30));
				ivjModelCalculatesShiftCheckBox.setText("Model Takes Average for Offset");
				ivjModelCalculatesShiftCheckBox.setMaximumSize(new java.awt.Dimension(204, 25));
				ivjModelCalculatesShiftCheckBox.setActionCommand("Model Takes Average for Offset");
				ivjModelCalculatesShiftCheckBox.setBounds(new java.awt.Rectangle(225, 30, 200, 21));
				ivjModelCalculatesShiftCheckBox.setBounds(10, 37, 200, 21);
				ivjModelCalculatesShiftCheckBox.setMinimumSize(new java.awt.Dimension(204, 25));
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjModelCalculatesShiftCheckBox;
	}

	/**
	 * Editable offset field, empty until updatePanel fills it. Its value changes reach
	 * model.setOffset through connEtoC1.
	 */
	private NumberField getOffsetText()
	{
		if (ivjOffsetText == null)
		{
			try
			{
				ivjOffsetText = new com.selbedor.gui.components.NumberField();
				ivjOffsetText.setName("OffsetText");
				ivjOffsetText.setLocation(new java.awt.Point(50, 5));
				ivjOffsetText.setText("");
				ivjOffsetText.setMaximumSize(new java.awt.Dimension(75, 21));
				ivjOffsetText.setFont(new java.awt.Font("dialog", 0, 12));
				ivjOffsetText.setBounds(new java.awt.Rectangle(50, 5, 125, 21));
				ivjOffsetText.setEditable(true);
				ivjOffsetText.setMinimumSize(new java.awt.Dimension(75, 21));
				ivjOffsetText.setBounds(50, 10, 75, 21);
				ivjOffsetText
					.setNumberType(
						doubleClass == null
							? (doubleClass = classForName("java.lang.Double"))
							: doubleClass);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjOffsetText;
	}

	/**
	 * Reduction on/off switch. It is added to JPanel1 rather than to this panel, so its
	 * coordinates, including y = -4, are measured from the group box.
	 */
	private JCheckBox getReductionEnabledCheckBox()
	{
		if (ivjReductionEnabledCheckBox == null)
		{
			try
			{
				ivjReductionEnabledCheckBox = new javax.swing.JCheckBox();
				ivjReductionEnabledCheckBox.setName("ReductionEnabledCheckBox");
				ivjReductionEnabledCheckBox.setText("Corrector Strength Reduction");
				ivjReductionEnabledCheckBox.setBounds(7, -4, 197, 22);
				ivjReductionEnabledCheckBox.setEnabled(true);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjReductionEnabledCheckBox;
	}

	/**
	 * Read-only count of eigenvectors used, shown before the "/" label so the two fields read as
	 * used over total.
	 */
	private NumberField getUsedEigenvalueLabel()
	{
		if (ivjUsedEigenvalueLabel == null)
		{
			try
			{
				ivjUsedEigenvalueLabel = new com.selbedor.gui.components.NumberField();
				ivjUsedEigenvalueLabel.setName("UsedEigenvalueLabel");
				ivjUsedEigenvalueLabel.setText("eigen");
				ivjUsedEigenvalueLabel.setBounds(300, 63, 30, 21);
				ivjUsedEigenvalueLabel.setForeground(Color.black);
				ivjUsedEigenvalueLabel.setEditable(false);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjUsedEigenvalueLabel;
	}

	/**
	 * All Throwables caught in this class end here. A banner and stack trace go to standard output
	 * and execution continues. A getter whose construction failed can therefore return null or a
	 * partly configured component, and a failed edit leaves the model as it was.
	 */
	private void handleException(java.lang.Throwable exception)
	{
		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
	}

	/**
	 * Adds property listeners to the two number fields and item listeners to the three check
	 * boxes, all pointing to the same handler.
	 */
	private void initConnections() throws java.lang.Exception
	{

		getOffsetText().addPropertyChangeListener(ivjEventHandler);
		getMinimalEigenvalueText().addPropertyChangeListener(ivjEventHandler);
		getMakeShiftCheckBox().addItemListener(ivjEventHandler);
		getModelCalculatesShiftCheckBox().addItemListener(ivjEventHandler);
		getReductionEnabledCheckBox().addItemListener(ivjEventHandler);

	}

	/**
	 * Sets minimum, preferred and maximum sizes to the same 780x120, and uses a null layout, so
	 * every child must carry explicit bounds to appear.
	 */
	private void initialize()
	{
		try
		{
			setName("AbstractSVDOCModelPanel");
			setAutoscrolls(true);
			setLayout(null);
			setMaximumSize(new Dimension(780, 120));
			setPreferredSize(new Dimension(780, 120));
			setSize(780, 120);
			setMinimumSize(new Dimension(780, 120));
			add(getOffsetText(), getOffsetText().getName());
			add(getModelCalculatesShiftCheckBox(), getModelCalculatesShiftCheckBox().getName());
			add(getJLabel1(), getJLabel1().getName());
			add(getJLabel2(), getJLabel2().getName());
			add(getBeamAverageLabel(), getBeamAverageLabel().getName());
			add(getJLabel4(), getJLabel4().getName());
			add(getJLabel41(), getJLabel41().getName());
			add(getMinimalEigenvalueText(), getMinimalEigenvalueText().getName());
			add(getUsedEigenvalueLabel(), getUsedEigenvalueLabel().getName());
			add(getEigenvaluesLabel(), getEigenvaluesLabel().getName());
			add(getJLabel6(), getJLabel6().getName());
			add(getJPanel1(), getJPanel1().getName());
			add(getJLabel3(), getJLabel3().getName());
			add(getJLabel31(), getJLabel31().getName());
			add(getJLabel5(), getJLabel5().getName());
			// Wiring runs after the add calls. An exception earlier in this block skips it,
			// leaving the panel with no listeners.
			initConnections();
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Shows the panel alone in a frame with no model, so edits are dropped and toggles only print
	 * exceptions. Closing the window ends the JVM through System.exit.
	 */
	public static void main(java.lang.String[] args)
	{
		try
		{
			JFrame frame = new javax.swing.JFrame();
			AbstractSVDOCModelPanel aDefaultOCModelPanel;
			aDefaultOCModelPanel = new AbstractSVDOCModelPanel();
			frame.setContentPane(aDefaultOCModelPanel);
			frame.setSize(aDefaultOCModelPanel.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter()
			{
				public void windowClosing(java.awt.event.WindowEvent e)
				{
					System.exit(0);
				};
			});
			frame.setVisible(true);
		}
		catch (Throwable exception)
		{
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Copies the check box's current selection rather than the event's state change into
	 * model.setMakeShift. It needs a non-null model.
	 */
	public void makeShiftCheckBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent)
	{
		model.setMakeShift(getMakeShiftCheckBox().isSelected());
	}

	/**
	 * Copies the selection into model.setModelCalculatesOffset. It needs a non-null model.
	 */
	public void modelCalculatesShiftCheckBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent)
	{

		model.setModelCalculatesOffset(getModelCalculatesShiftCheckBox().isSelected());
	}

	/**
	 * After the model's reduction flag changes, the nested panel is refreshed so its controls
	 * reflect the new setting.
	 */
	public void reductionEnabledCheckBox_ItemStateChanged()
	{
		model.setReductionEnabled(getReductionEnabledCheckBox().isSelected());
		getCorrectorStrengthReductionModelPanel1().updatePanel();
	}

	/**
	 * Method to update panel.
	 */
	public void updatePanel()
	{
		// With no model, every component keeps its current contents.
		if (model == null)
			return;
		// Double.toString writes, for example, "0.5" for 0.5 and "1.0E-4" for 0.0001, so the
		// fields can show scientific notation.
		getOffsetText().setText((Double.toString(model.getOffset())));
		getBeamAverageLabel().setDoubleValue(model.getBeamAverage());
		getModelCalculatesShiftCheckBox().setSelected(model.isModelCalculatesOffset());
		getMakeShiftCheckBox().setSelected(model.isMakeShift());
		getMinimalEigenvalueText().setText(Double.toString(model.getMinimalEigenvalue()));
		// The used and total counts are shown as whole numbers. The total is the length of the
		// model's correction array, so an empty array shows 0.
		getUsedEigenvalueLabel().setLongValue(model.getEigenvectorsUsed());
		getEigenvaluesLabel().setLongValue(model.getCorrection().length);
		// Setting the check boxes fires their item listeners whenever a state changes, writing the
		// same flags back into the model. The nested panel is refreshed last so it sees the final
		// reduction flag.
		getReductionEnabledCheckBox().setSelected(model.isReductionEnabled());
		getCorrectorStrengthReductionModelPanel1().updatePanel();
	}

	 /**
	  * Lazily filled cache of the Double class, used as the number type of both editable fields.
	  * Any repeated fill stores the same class.
	  */
	 static Class doubleClass; 

 /**
  * Wraps Class.forName and turns ClassNotFoundException into an unchecked NoClassDefFoundError
  * that carries it as the cause, so the call can sit inside the conditional expressions in the
  * getters.
  */
 static Class classForName(String name) {
   try {
     return Class.forName (name);
   } catch(ClassNotFoundException e) {
     throw (NoClassDefFoundError) new NoClassDefFoundError().initCause (e);
   }
 }
}

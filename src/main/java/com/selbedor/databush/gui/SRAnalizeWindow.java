/*
 * Builds a text report of storage-ring statistics from the DataBush and appends it to this window
 * each time update() is called. Correctors are split into horizontal (HorCorrector instances) and
 * vertical (all others). For each group, the report gives the mean and RMS of the kick angle, and
 * of the angle weighted by the horizontal or vertical beta. For the BPMs, it gives the mean and
 * RMS of the horizontal and vertical beam positions, and of each position divided by its beta.
 * init() or setDataBush() must supply a DataBush first, or update() produces nothing.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.BPMonitor;
import com.selbedor.databush.BPMonitorIterator;
import com.selbedor.databush.CorrectorIterator;
import com.selbedor.databush.DBMath;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.ElementIterator;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.HorCorrector;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A report window printing corrector and BPM statistics of the storage ring.
 * The content is not updated automatically; call update() to append a new report.
 */
public class SRAnalizeWindow extends com.selbedor.databush.gui.ReportWindow {

	/**
	 * Reused across calls: update() clears it and refills it, so only the latest report is taken
	 * from it.
	 */
	private StringWriter s = new StringWriter(1000);

	private DataBush dataBush;
	/**
	 * @return com.selbedor.databush.DataBush
	 */
	public DataBush getDataBush() {
		return dataBush;
	}

	private String parentApplicationTitle;
	/**
	 * The parentApplicationTitle property.
	 */
	public String getParentApplicationTitle()
	{
		return parentApplicationTitle;
	}
	/**
	 * Routes the title through the setter so the window title is rebuilt as well.
	 */
	public void init(DataBush newDataBush, String title)
	{
		dataBush = newDataBush;
		setParentApplicationTitle(title);
	}
	/**
	 * @param newDataBush com.selbedor.databush.DataBush
	 */
	public void setDataBush(DataBush newDataBush) {
		dataBush = newDataBush;
	}

	/**
	 * The parentApplicationTitle property.
	 */
	public void setParentApplicationTitle(String newParentApplicationTitle)
	{
		parentApplicationTitle = newParentApplicationTitle;
		// For the title "Main", the window reads "Stirage Ring Analyze Print - [Main]".
		setTitle("Stirage Ring Analyze Print" + " - [" + parentApplicationTitle + "]");
	}
	/**
	 * Appends a report with corrector and BPM statistics.
	 */
	public void update()
	{
		// No report is appended when no DataBush is set or when its status is 1.
		if (dataBush == null) return;
		if (dataBush.getStatus() == 1)
			return;

		double avg, wavg, rms, wrms, d;
		double avg1, wavg1, rms1, wrms1;

		// delete contents of buffer
		s.getBuffer().delete(0, s.getBuffer().capacity() - 1);

		// fill buffer
		PrintWriter p = new PrintWriter(s);

		p.println();
		p.print("StorageRing Analyze -\t");
		p.print(getDataBush().getDataBushInfo().getEnergy());
		p.println("\tGeV");

		int i = 0;
		p.print("CORRECTORS - ");
		// The total corrector count is kept in i and used as the initial capacity of both lists.
		p.print(i = getDataBush().getCorrectors().size());
		p.println(" counted");

    	ElementList lv = new ElementList(i);
    	ElementList lh = new ElementList(i);
		CorrectorIterator cit = getDataBush().getCorrectors().elementIterator();
		AbstractCorrector cor = null;
		while (cit.hasNext())
		{
			// Anything that is not a HorCorrector is counted as vertical.
			if ((cor = (AbstractCorrector)cit.next()) instanceof HorCorrector)
				lh.add(cor);
			else
				lv.add(cor);
		}
		
		p.print("HORIZONTAL CORRECTORS - ");
		p.print(lh.size());
		p.println(" counted");
		
		avg = 0;
		wavg = 0;
		rms = 0;
		wrms = 0;
		d = 0;
		ElementIterator it = lh.elementIterator();
		while (it.hasNext()) {
			cor = (AbstractCorrector)it.next();

			// d is reused: first the raw angle, then beta times angle, for example 0.2 mrad with
			// beta x 10 m giving 2.0 m*mrad.
			avg += (d = cor.getAngle());
			rms += DBMath.sqr(d);

			wavg += (d = cor.getBeta().x() * d);
			wrms += DBMath.sqr(d);
		}
		// Sizes are ints but the sums are doubles, so a group with no correctors gives 0.0/0, and
		// NaN is printed.
		avg /= lh.size();
		wavg /= lh.size();
		// RMS is the square root of the mean of squares, so angles 3 and -3 give AVG 0 and RMS 3.
		rms = Math.sqrt(rms / lh.size());
		wrms = Math.sqrt(wrms / lh.size());
		p.print(" angle AVG     =\t");
		p.print(avg);
		p.println("\tmrad");
		p.print(" angle RMS     =\t");
		p.print(rms);
		p.println("\tmrad");
		p.print(" weighted AVG =\t");
		p.print(wavg);
		p.println("\tm*mrad (beta*angle)");
		p.print(" weighted RMS =\t");
		p.print(wrms);
		p.println("\tm*mrad (beta*angle)");
		p.println();

		p.print("VERTICAL CORRECTORS - ");
		p.print(lv.size());
		p.println(" counted");
		
		avg = 0;
		wavg = 0;
		rms = 0;
		wrms = 0;
		it = lv.elementIterator();
		while (it.hasNext())
		{
			cor = (AbstractCorrector)it.next();

			avg += (d = cor.getAngle());
			rms += DBMath.sqr(d);

			// Vertical correctors are weighted by the z component of beta instead of x.
			wavg += (d = cor.getBeta().z() * d);
			wrms += DBMath.sqr(d);
		}
		avg /= lv.size();
		wavg /= lv.size();
		rms = Math.sqrt(rms / lv.size());
		wrms = Math.sqrt(wrms / lv.size());
		p.print(" angle AVG     =\t");
		p.print(avg);
		p.println("\tmrad");
		p.print(" angle RMS     =\t");
		p.print(rms);
		p.println("\tmrad");
		p.print(" weighted AVG =\t");
		p.print(wavg);
		p.println("\tm*mrad (beta*angle)");
		p.print(" weighted RMS =\t");
		p.print(wrms);
		p.println("\tm*mrad (beta*angle)");
		p.println();

		p.println("BPMs - ");
		p.print(getDataBush().getBPMonitors().size());
		p.println(" counted");

		avg = 0;
		wavg = 0;
		rms = 0;
		wrms = 0;
		avg1 = 0;
		wavg1 = 0;
		rms1 = 0;
		wrms1 = 0;
		BPMonitorIterator bit = getDataBush().getBPMonitors().elementIterator();
		while (bit.hasNext())
		{
			BPMonitor bpm = bit.next();
			avg += (d = bpm.getBeamPos().x());
			rms += DBMath.sqr(d);

  		    // Here the position is divided by beta, unlike the corrector weighting, for example 2
  		    // mm at beta 4 m giving 0.5 mm/m.
  		    wavg += (d /= bpm.getBeta().x());
		    wrms += DBMath.sqr(d);

			avg1 += (d = bpm.getBeamPos().z());
			rms1 += DBMath.sqr(d);

		    wavg1 += (d /= bpm.getBeta().z());
		    wrms1 += DBMath.sqr(d);
		}
		// Every horizontal and vertical average is divided by the same BPM count, since each BPM
		// adds to both planes.
		avg /= getDataBush().getBPMonitors().size();
		wavg /= getDataBush().getBPMonitors().size();
		rms = Math.sqrt(rms / getDataBush().getBPMonitors().size());
		wrms = Math.sqrt(wrms / getDataBush().getBPMonitors().size());
		avg1 /= getDataBush().getBPMonitors().size();
		wavg1 /= getDataBush().getBPMonitors().size();
		rms1 = Math.sqrt(rms1 / getDataBush().getBPMonitors().size());
		wrms1 = Math.sqrt(wrms1 / getDataBush().getBPMonitors().size());
		p.print(" Hor position AVG     =\t");
		p.print(avg);
		p.println("\tmm");
		p.print(" Hor position RMS     =\t");
		p.print(rms);
		p.println("\tmm");
		p.print(" Hor pos weighted AVG =\t");
		p.print(wavg);
		p.println("\tmm/m (position/beta)");
		p.print(" Hor pos weighted RMS =\t");
		p.print(wrms);
		p.println("\tmm/m (position/beta)");

		p.print(" Ver position AVG     =\t");
		p.print(avg1);
		p.println("\tmm");
		p.print(" Ver position RMS     =\t");
		p.print(rms1);
		p.println("\tmm");
		p.print(" Ver pos weighted AVG =\t");
		p.print(wavg1);
		p.println("\tmm/m (position/beta)");
		p.print(" Ver pos weighted RMS =\t");
		p.print(wrms1);
		p.println("\tmm/m (position/beta)");


		// Each report starts and ends with an empty line, so successive appended reports stay
		// separated.
		p.println();
		// append the report to the window
		append(s.toString());
	}
}

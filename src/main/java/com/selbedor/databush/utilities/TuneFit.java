/*
 * Computes, for a trial scale x, the root-mean-square misfit between the measured values
 * disp[0..count-1] and a closed-form model built from the stored tune, kick, beta and phase
 * values, so it can serve as a one-variable Function.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.DBMath;
import com.selbedor.gui.components.spikechart.Function;

public class TuneFit implements Function {

	private double tune;
	private double kick;
	private double betak;
	private double[] betaBPM;
	private double phasek;
	private double[] phaseBPM;
	private double[] disp;
	private int count;

	public TuneFit(double tune, double kick, double betak, double phasek, double disp[], double betaBPM[], double phaseBPM[], int count) {
		this.tune = tune;
		this.kick = kick;
		this.betak = betak;
		this.phasek = phasek;
		this.disp = disp;
		this.betaBPM = betaBPM;
		this.phaseBPM = phaseBPM;
		this.count = count;
	}

	public double y(double x) {
	
		double r = 0;
		
		for (int i = 0; i < count; i++)
		{
			// Each term squares disp[i] minus
			// kick*sqrt(betak*betaBPM[i])*cos((2|phaseBPM[i]-phasek|-tune)*pi*x)/(2
			// sin(pi*tune*x)); count must not exceed any array's length.
			r += DBMath.sqr(disp[i]-Math.sqrt(betak*betaBPM[i])*kick*Math.cos((Math.abs(phaseBPM[i]-phasek)*2-tune)*Math.PI*x)/2/Math.sin(Math.PI*tune*x));
		}
	
		// A count of 0 gives 0/0, which is NaN.
		return Math.sqrt(r/count);
	}
	
}

/*
 * Implements the spikechart Function interface with a closed-form curve. y(x) is sqrt(beta) times
 * kick times a cosine of the distance from x to phase, offset by the tune, divided by twice the
 * sine of pi times tune. tuneCorrection multiplies both angles; the no-arg constructor sets it to
 * 1 and every other parameter to 0.
 */
package com.selbedor.databush.utilities;

import com.selbedor.gui.components.spikechart.Function;

/**
 * Class used for calculations.
 *
 * Used to simplify BPM position calculations.
 *
 *
 * @see Function
 */
public class BPMFunction implements Function
{
	private double beta;
	private double kick;
	private double phase;
	private double tune;
	private double tuneCorrection;

	public BPMFunction()
	{
		tune = 0.0;
		kick = 0.0;
		beta = 0.0;
		phase = 0.0;
		tuneCorrection = 1.0;
	}

	public BPMFunction(double kick, double beta, double phase, double tune, double tuneCorrection)
	{
		this();
		this.kick = kick;
		this.beta = beta;
		this.phase = phase;
		this.tune = tune;
		this.tuneCorrection = tuneCorrection;
	}

	public double getBeta()
	{
		return beta;
	}
	public double getKick()
	{
		return kick;
	}
	public double getPhase()
	{
		return phase;
	}
	public double getTune()
	{
		return tune;
	}
	public double getTuneCorrection()
	{
		return tuneCorrection;
	}
	public void setBeta(double newBeta)
	{
		beta = newBeta;
	}
	public void setKick(double newKick)
	{
		kick = newKick;
	}
	public void setPhase(double newPhase)
	{
		phase = newPhase;
	}
	public void setTune(double newTune)
	{
		tune = newTune;
	}
	public void setTuneCorrection(double newTuneCorrection)
	{
		tuneCorrection = newTuneCorrection;
	}
	public double y(double x)
	{
		// Example: beta 4, kick 1, tune 0.25, tuneCorrection 1 and x equal to phase give
		// 2*1*cos(-pi/4)/2/sin(pi/4) = 1. When tune*tuneCorrection is an integer, including the
		// default 0, the divisor is zero or near it and the result is NaN, infinite or very large.
		return
				Math.sqrt(beta)* kick*
				Math.cos( (2*Math.abs(x-phase) - tune)*Math.PI*tuneCorrection ) /
				2.0 / Math.sin( Math.PI*tune*tuneCorrection);
	}
}

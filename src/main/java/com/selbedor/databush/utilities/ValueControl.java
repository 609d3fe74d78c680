/*
 * Steers a set value so that a measured return value reaches the target, adding the remaining
 * error after each reading and halving the gain each time the error changes sign.
 */
package com.selbedor.databush.utilities;

public class ValueControl {
	
	private double targetValue;
	private double returnValue;
	private double set;
	private int step = 0;
	private int direction = 1;
	
	public double getReturnValue() {
		return returnValue;
	}
	public double getTargetValue() {
		return targetValue;
	}
	
	public double newSetValue() {
		return set;
	}

	public void reset() {
		set = targetValue;
		step = 0;
	}
	
	public void setReturnValue(double newReturnValue) {
		returnValue = newReturnValue;
		
		int dir = (targetValue > returnValue) ? 1 : -1;
		
		if (dir != direction) step ++;
		
		direction = dir;
		
		// Example: target 10, then returns 8 and 11, give set 10+2=12 and then 12-1/2=11.5.
		set += (targetValue-returnValue)/Math.pow(2, step);
	}
	
	public void setTargetValue(double newTargetValue) {
		targetValue = newTargetValue;
		
		reset();
	}
}

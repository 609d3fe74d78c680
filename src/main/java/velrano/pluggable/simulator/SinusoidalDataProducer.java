/*
 * Computes each value on demand from the time elapsed since start and converts it to the
 * configured numeric type, so nothing changes between reads. setValue moves only the offset and
 * keeps amplitude and phase, while initialize restarts the phase.
 */
package velrano.pluggable.simulator;

import velrano.pluggable.RemoteException;

/**
 * Harmonic data producer: the value is
 * <code>offset + amplitude * sin(2 pi frequency t)</code>, with <code>t</code> the seconds
 * since the producer was installed. Setting a value moves the offset, so the value
 * oscillates around the last value set.
 */
public class SinusoidalDataProducer implements DataProducer {

	private double offset;
	private double amplitude;
	private double frequency;
	/**
	 * Taken at construction and reset by initialize, so the phase counts from installation once
	 * that is called.
	 */
	private long start = System.currentTimeMillis();
	private Class type = double.class;

	/**
	 * Oscillation of amplitude 1 around 0.
	 * @param frequency frequency in Hz.
	 */
	public SinusoidalDataProducer(double frequency) {
		this(0, 1, frequency);
	}

	/**
	 * @param offset value the oscillation is centred on.
	 * @param amplitude amplitude of the oscillation.
	 * @param frequency frequency in Hz.
	 */
	public SinusoidalDataProducer(int offset, int amplitude, double frequency) {
		// Offset and amplitude arrive as ints here and are widened to double.
		this.offset = offset;
		this.amplitude = amplitude;
		this.frequency = frequency;
	}

	/**
	 * @see velrano.pluggable.simulator.DataProducer#getValue()
	 */
	public Object getValue() throws RemoteException {
		// Elapsed milliseconds divided by 1000 give seconds; with frequency 0.5 and 500 ms
		// elapsed, the sine argument is pi/2, so the value is offset plus amplitude.
		double v = offset + amplitude * Math.sin(2 * Math.PI * frequency * (System.currentTimeMillis() - start) / 1000.0);
		if (type == double.class || type == Double.class)
			return new Double(v);
		if (type == float.class || type == Float.class)
			return new Float((float)v);
		// Integer types are rounded to the nearest whole number with Math.round before narrowing.
		if (type == long.class || type == Long.class)
			return new Long(Math.round(v));
		if (type == int.class || type == Integer.class)
			return new Integer((int)Math.round(v));
		if (type == short.class || type == Short.class)
			return new Short((short)Math.round(v));
		if (type == byte.class || type == Byte.class)
			return new Byte((byte)Math.round(v));
		// Any other type, including non-numeric ones that setType accepted, fails only here, when
		// a value is read.
		RemoteException re = new RemoteException(this, "Harmonic values cannot be produced for this type.");
		re.putValue("type", type);
		throw re;
	}

	/**
	 * Moves the offset to a number; <code>null</code> centres on 0.
	 * @see velrano.pluggable.simulator.DataProducer#setValue(Object)
	 */
	public void setValue(Object value) throws RemoteException {
		if (value == null)
			offset = 0;
		else if (value instanceof Number)
			offset = ((Number)value).doubleValue();
		else {
			RemoteException re = new RemoteException(this, "Harmonic producer accepts only numbers.");
			re.putValue("value", value);
			throw re;
		}
	}

	/**
	 * @see velrano.pluggable.simulator.DataProducer#setType(Class)
	 */
	public void setType(Class type) {
		this.type = type;
	}

	/**
	 * @see velrano.pluggable.simulator.DataProducer#getType()
	 */
	public Class getType() {
		return type;
	}

	/**
	 * Restarts the oscillation when installed.
	 * @see velrano.pluggable.simulator.DataProducer#initialize(DataSource)
	 */
	public void initialize(DataSource source) {
		start = System.currentTimeMillis();
	}
}

package com.selbedor.databush.accessories;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.OpticalElement;
import com.selbedor.databush.SimpleData;
import com.selbedor.databush.TransferElement;
import com.selbedor.databush.math.TransferMatrix;

import java.util.Vector;

/**
 * Interface that defines the methods needed for calculating the Optics of the
 * the beamline. It should calculate transport matricies for each of individual
 * optical elements as well as for each SimpleData values.
 *
 */
public interface OpticsCalculator {

	/**
	 * Assambles optics structure, which is some kind of list of all optical
	 * elements and fixed stops of hardcoded magnets.
	 * It is also used to validate the beamline.
	 */
	void assambleOpticsLine() throws InconsistentDataException;

	/**
	 * Calculates transport matrixes all the way from source to destination
	 * optical element.
	 * Direction of the line is determined from position of source and
	 * destination elements.
	 * <BR>
	 * It returns null if source and destination are on different optical line
	 * or source is after destination, or the OpticalElement does not
	 * affect the beamline.
	 * <BR>
	 * Optical element does not affect beamline if there are some optical
	 * elements sharing the same location less likely to affect the line
	 * - valves etc.
	 * @param destination OpticalElement final values for transport
	 * matrix
	 * @param source OpticalElement initial values for transport
	 * matrix
	 * Example : OpticalElement e1=ot.getElementFromSID("ABC");<br>
	 * OpticalElement e2=ot.getElementFromSID("DEF");<br>
	 * if(e1.affectsBeamLine()==true) OpticalElement source=e1 <br>else
	 * OpticalElement source=e2;<br>
	 * if(e1.affectsBeamLine()==true) OpticalElement destination=e2 <br>else
	 * OpticalElement destination=e1;<br>
	 * TransferMatrix result=calculateMatrix(source, destination);
	 */
	TransferMatrix calculateMatrix(OpticalElement source, OpticalElement destination);

	/**
	 * Calculates transport matrixes for elements between source and
	 * destination OpticalElement.
	 * Direction of the line is determined from position of source and
	 * destination elements.
	 * @return TransferMatrix
	 * @param destination TransferElement final values for transport matrix
	 * @param source OpticalElement initial values for transport matrix
	 */
	TransferMatrix calculateMatrix(OpticalElement source, TransferElement destination);


	/**
	 * Calculates transport matrixes for elements between source and
	 * destination SimpleData value.
	 * Direction of the line is determined from position of source and
	 * destination elements.
	 * @return TransferMatrix
	 * @param destination SimpleData final values for transport matrix
	 * @param source SimpleData initial values for transport matrix
	 * Example : Data d1=ot.getDataFromAChannel("abc"); or data with EPICS channel
	 * "abc" <BR>
	 * Data d2=ot.getDataFromAChannel("def"); or data with EPICS channel
	 * "def" <BR>
	 * if(d1.getOpticalPosition().isInBeamLine()==true) SimpleData source=d1
	 * 	<br>else SimpleData source=d2;<br>
	 * if(d1.getOpticalPosition().isInBeamLine()==true) SimpleData destination=d2 <br>
	 * else SimpleData destination=d1;<br>
	 * TransferMatrix result=calculateMatrix(source, destination);<BR>
	 */
	TransferMatrix calculateMatrix(SimpleData source, SimpleData destination);

	/**
	 * Calculates transport matrixes for elements between
	 * source TransferElement and destination OpticalElement
	 * Direction of the line is determined from position of source and
	 * destination elements.
	 * @return TransferMatrix
	 * @param destination OpticalElement final values for transport matrix
	 * @param source TransferElement initial values for transport matrix
	 */
	TransferMatrix calculateMatrix(TransferElement source, OpticalElement destination);

	/**
	 * Calculates transport matrixes for elements between
	 * source TransferElement and destination TransferElement.
	 * Direction of the line is determined from position of source and
	 * destination elements.
	 * @return TransferMatrix
	 * @param destination TransferElement final values for transport matrix
	 * @param source TransferElement initial values for transport matrix
	 */
	TransferMatrix calculateMatrix(TransferElement source, TransferElement destination);

	/**
	 * Calculates the system TransferMatrix - transport matrix for the whole bl.
	 * @return System TransferMatrix
	 */
	 TransferMatrix calculateSystemMatrix();

	/**
	 * Clears all calculated data (transport matricies etc.)
	 */
	void clear();

	/**
	 * Returns last update result. If result<0 then problem occured with optics
	 */
	int getLastUpdateResult();

	/**
	 * vals holds the values of the data in between two optical points.
	 */
	double[][] getMachineFunctions(double[][] vals, OpticalElement src, OpticalElement dest, int rez)
			throws IllegalArgumentException, InconsistentDataException;
	/**
	 * vals holds the values of the data in between two optical points.
	 */
	Vector[] getMachineFunctions(Vector[] vals, OpticalElement src, OpticalElement dest, int rez)
			throws IllegalArgumentException, InconsistentDataException;
	/**
	 * Returns the minimal path length (m)
	 */
	double getMinPathLength();

	/**
	 * Initializes the opticscalculator
	 * @param cache a data bush instace, or the system cache.
	 */
	void initialize(DataBush cache);

	/**
	 * Tells the calculator data is invalidated so optics needs to be recalculated.
	 */
	void invalidateData();

	/**
	 * @return true if data is invalidated and needs to be updated.
	 */
	boolean isDataInvalidated();
	
	/**
	 * Updates/Recalculates the loaded ot. Driver source file(s) must be loaded
	 */
	int update();

}

package com.selbedor.databush.accessories;

import com.selbedor.databush.BendingCalculatorModel;
import com.selbedor.databush.CalculatorModelFactory;
import com.selbedor.databush.DataBushException;
import com.selbedor.databush.EntryNotFound;
import com.selbedor.databush.GenericMagnetCalculatorModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Calculator model factory holding magnet calculators read from a calibration file.
 * Calculations done with PolynomialFunction.
 */

public class DBCalculatorModelFactory extends PropertiesContainerSupport implements CalculatorModelFactory {
	
	// holds a HashMap containing all models
	private HashMap models = new HashMap(100);
	
	// Tokenizer used for reading calibration file
	protected StreamTokenizer tok;
	public static final String CALIBRATION_FILE = "dbcalculatormodelfactory.calibration_file_url";
	
public DBCalculatorModelFactory () {
	super();
	System.out.println("[DBCalculatorModelFactory] created");
}

/**
 * Takes the properties and reads the calibration file given by the URL {@link #CALIBRATION_FILE}.
 * @throws IllegalArgumentException the calibration file cannot be read
 */
public void initialize (com.selbedor.gui.framework.Application application, java.util.Properties properties) {
	super.initialize(application, properties);
	try {
		init(new URL(properties.getProperty(CALIBRATION_FILE)));
	} catch (Exception e) {
		throw new IllegalArgumentException("Calibration file " + properties.getProperty(CALIBRATION_FILE) + " not read: " + e);
	}
}

public BendingCalculatorModel getBendingCalculatorModel (String magnetName) throws EntryNotFound {
	// Only a DefaultBendingCalculator is returned; any other model stored under this name raises
	// EntryNotFound.
	if (models.containsKey(magnetName) && models.get(magnetName) instanceof DefaultBendingCalculator)
		return (BendingCalculatorModel)models.get (magnetName);
	else throw new EntryNotFound(magnetName);
}

public GenericMagnetCalculatorModel getGenericMagnetCalculatorModel (String magnetName) throws EntryNotFound {
	if (models.containsKey(magnetName) && models.get(magnetName) instanceof GenericMagnetCalculatorModel)
		return (GenericMagnetCalculatorModel)models.get (magnetName);
	else throw new EntryNotFound(magnetName);
}

/**
 * Reads entries of the form NAME [n], NAME [n E] or NAME [n k], followed by n x values and then n
 * y values. For example, "Q1 [2] 0 1 0.5 2.0" gives x = {0, 1} and y = {0.5, 2.0}.
 */
private void init (URL calibrationFile) throws IOException,DataBushException {

	int info;
	int paramNum = 0;	// number of points, and offset of y values
	int i;		// counter
	String name = null;	// name of current model
	String par = null;	// parameters between brackets
	
	tok = Utilities.newStreamTokenizer(new java.io.InputStreamReader(calibrationFile.openStream()));
	
	// tokenizer modification
	tok.ordinaryChar('[');
	tok.ordinaryChar(']');
	tok.whitespaceChars(',',',');

	double[] x, y;
	// A bending model first read with E gets a one-point (0, 0) function for k until a k entry
	// arrives.
	double[] defaultX = new double[1];
	defaultX[0] = 0;
	double[] defaultY = new double[1];
	defaultY[0] = 0;
		
	DefaultBendingCalculator bc = null;
	
	try {
		
		// loop over tokens in calibration file
		while ((info = tok.nextToken()) != tok.TT_EOF) {
			
			// Reading name of the magnet
			if (tok.ttype == tok.TT_WORD) {
				
				// Checking syntax
				name = tok.sval;
				if (tok.nextToken() != '[')
					throw new DataBushException ("Syntax error: parameters " +
						"in brackets '[',']' are missing (entry " + name + ")");
				
				// Reading number of points
				info = tok.nextToken();
				if (info != tok.TT_WORD)
					throw new DataBushException ("Syntax error: parameters " +
						"in brackets '[',']' are missing (entry " + name + ")");
				else {
					try {
						// A count of zero gives empty arrays. A negative count makes the array
						// creation below throw NegativeArraySizeException.
						paramNum = Integer.valueOf(tok.sval);
					} catch (NumberFormatException e) {
						throw new DataBushException ("Error parsing number \""+
							tok.sval + "\" (entry " + name + ") :" + e.toString());
					}
				};
				

				
				// Is there some text invocating parametres
				if (tok.nextToken() != ']') {
					
					// Checking if parametre is simple word
					if (tok.ttype != tok.TT_WORD)
						throw new DataBushException ("Syntax error: unknown parameters " +
							"in brackets '[',']' (entry " 
							+ name + ") " + tok.toString());
					
						
					// Reading parametre name
					par = tok.sval;
						
					// Checking for ']'
					if (tok.nextToken() != ']')
						throw new DataBushException ("Syntax error: ending bracket " + 
							"']' expected (entry " + name + ") " + tok.toString());
				} else par = null;

				// Creating arrays of x,y for different models
				x = new double[paramNum];
				// Fresh arrays are created for every entry because they are handed to the
				// functions stored in the map.
				y = new double[paramNum];
				
				// reading x
				for (i=0;i<paramNum;i++) {
					info = tok.nextToken();
					if (info == tok.TT_WORD) {
						try {
							x[i] = Double.valueOf(tok.sval).doubleValue();
						} catch (NumberFormatException e) {
							throw new DataBushException ("Error parsing number \""+
								tok.sval + "\" in calibtration file for entry " + name
								+ " :" + e.toString());
						}
					} else throw new DataBushException("Error parsing calibtration " +
						"file for entry " + name + " : number not found at " 
						+ (i + 1) + " position");
				}
				
				// reading y
				for (i=0;i<paramNum;i++) {
					info = tok.nextToken();
					if (info == tok.TT_WORD) {
						try {
							y[i] = Double.valueOf(tok.sval).doubleValue();
						} catch (NumberFormatException e) {
							throw new DataBushException ("Error parsing number \""+
								tok.sval + "\" in calibtration file for entry " + name
								+ " :" + e.toString());
						}
					} else throw new DataBushException("Error parsing calibtration " +
						"file for entry " + name + " : number not found at " 
						+ (i + 1 + paramNum) + " position");
				}
				
				// Adding calibration data to the map
				// These are bending magnets
				
				if (par != null) {
					
					
					//  map contains magnetName and 
					//	BendingCalculator, but we only have E,
					//	or k
					
					if (par.equals("E")) {
						
						// This magnet does not exist in the map
						if ((bc = (DefaultBendingCalculator)models.get(name)) == null)
							models.put (name, new DefaultBendingCalculator(name, 
								new PolynomialFunction(x,y), 
								new PolynomialFunction(defaultX, defaultY)));
						// map contained this magnet with k, updating E
						else bc.setTrans_E(new PolynomialFunction(x,y));
						
					} else if (par.equals("k")) {
						
						// This magnet does not exist in the map
						if ((bc = (DefaultBendingCalculator)models.get(name)) == null) 	
							models.put (name, new DefaultBendingCalculator(name, 
								new PolynomialFunction(), new PolynomialFunction(x,y)));
												
						// map contained this magnet with E, updating k
						else bc.setTrans_k(new PolynomialFunction(x,y));
					} else 
						throw new DataBushException ("Syntax error: unknow parameter "
							+ "for bending calculator (entry " + name + "): " + par);
				} else {
					// A generic entry replaces any earlier model stored under the same name,
					// bending ones included.
					models.put (name, new DefaultGenericMagnetCalculator(name,
						new PolynomialFunction(x, y)));
				}
			}
		}
	} catch (IOException e) {
		// The entry name is the last one read, and is null if reading fails before the first
		// entry.
		throw new DataBushException("Error reading calibtration file for entry " 
			+ name +" : " + e); 
	}
}

public void setEnergyToAll (double energy) {
	Iterator it = models.values().iterator();
	while (it.hasNext())
		((DefaultMagnetCalculator)it.next()).setEnergy(energy);

}
}

package com.selbedor.velrano.displayers;

import com.selbedor.gui.IconDisplayer;
import com.selbedor.gui.components.util.IconHelper;

import javax.swing.Icon;

public class SeverityImage extends Imager
{
    /**
     * Index 0 to 3 means none, minor, major and alarm severity. Each condition matches a value
     * equal to its index.
     */
    private IconDisplayer.IconCondition[] severities = new IconDisplayer.IconCondition[4];
    private String[] filenames = new String[4];

    /**
     * Every call adds a new condition. A second call for the same index replaces the condition of
     * the first, and the arrays keep only the latest.
     */
    private void newCondition(int index, long value, String filename)
    {
        Icon i = IconHelper.createIcon(filename);
        IconDisplayer.IconCondition cond = addEqualsCondition(value, i);
        removeCondition(severities[index]);   // drop the condition it replaces
        addCondition(cond);
        severities[index] = cond;   // store the condition
        filenames[index] = filename;         // remember the name
    }

    public void setNoSeverityIcon(String filename)
    {
        newCondition(0, 0, filename);
    }   

    /**
     * This is null until the matching setter has been called.
     */
    public String getNoSeverityIcon() 
    {
        return filenames[0];
    }   

    public void setMinorSeverityIcon(String filename)
    {
        newCondition(1, 1, filename);
    }   

    public String getMinorSeverityIcon() 
    {
        return filenames[1];
    }   

    public void setMajorSeverityIcon(String filename)
    {
        newCondition(2, 2, filename);
    }   

    public String getMajorSeverityIcon() 
    {
        return filenames[2];
    }   

    public void setAlarmSeverityIcon(String filename)
    {
        newCondition(3, 3, filename);
    }   

    public String getAlarmSeverityIcon() 
    {
        return filenames[3];
    }   

    

}

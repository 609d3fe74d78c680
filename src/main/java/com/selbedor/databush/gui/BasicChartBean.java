/*
 * Preconfigures a JClass SimpleChart with a white background, a legend, a shared dashed-style grid
 * and a time-based x axis. It also adds a second Y axis that mirrors the first, and sets event
 * triggers for user interaction. Data is attached through setDataSource, which wraps the model in
 * a ChartDataWrapper that becomes the first data view's source. An update-enabled flag lives on
 * the bean and is copied to whichever wrapper is current, so it may be set before or after the
 * data source.
 */
package com.selbedor.databush.gui;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.chart.beans.SimpleChart;

import java.awt.Color;
import java.util.Date;

public class BasicChartBean extends SimpleChart
{
    /**
     * Null until setDataSource is called; replaced on each call.
     */
    protected ChartDataWrapper modelWrapper;

	private boolean updateEnabled = true;

    public BasicChartBean()
    {
        super();

        setBackground(Color.white);

        getDataView(0).setChartType(0);
        setLegendVisible(true);
        setLegendAnchor(1);
        setLegendOrientation(1);

        getChartArea().setAxisBoundingBox(true);

        // One style object is shared by both primary axes, so their grids look identical.
        JCChartStyle grids = new JCChartStyle(
            new JCLineStyle(1,
            getForeground(),
            3),
            new JCFillStyle(getForeground(),
                0),
            new JCSymbolStyle(0,
                getForeground(),
                0));

        JCAxis axis = getChartArea().getXAxis(0);
        axis.setTimeUnit(1000L);
        axis.setTimeBase(new Date(0));
        axis.setGridStyle(grids);
        axis.setAnnotationMethod(2);

        axis = getChartArea().getYAxis(0);
        axis.setGridStyle(grids);
        axis.getTitle().setPlacement(2);
        JCAxisTitle title = axis.getTitle();
        JCAxis yAxis = axis;
        title.setRotation(3);

        // secondary Y axis mirroring the primary one
        axis = new JCAxis();
        axis.setParentChart(this);
        axis.setVertical(true);
        // With multiplier 1 and constant 0, the secondary axis tracks the primary Y axis value for
        // value, so both sides show the same scale.
        axis.getFormula().setOriginator(
            getDataView(0).getYAxis());
        axis.getFormula().setConstant(0.0);
        axis.getFormula().setMultiplier(1.0);
        // Placed against the x axis of the first view and given a placement different from the
        // primary one's default, so it appears on the opposite side.
        axis.setPlacementAxis(getDataView(0).getXAxis());
        JCAxis secondAxis = axis;
        axis.setPlacement(2);
        getChartArea().setYAxis(1, axis);

        // Double buffering plus fast action reduces flicker while the user drags or zooms.
        setDoubleBuffered(true);
        getChartArea().setFastAction(true);
        setAllowUserChanges(true);

        setTrigger(0, new EventTrigger(4, 6));

        setTrigger(1, new EventTrigger(1, 1));

        setTrigger(2, new EventTrigger(2, 2));
    }


    public ChartDataWrapper getModelWrapper()
    {
    	return modelWrapper;
    }

	public boolean isUpdateEnabled()
	{
		return updateEnabled;
	}

    public void setDataSource(ChartDataModel model)
    {
        // The same model is passed as both wrapper arguments. The wrapper is assigned in the same
        // statement so it exists before the flag is applied.
        getDataView(0).setDataSource(modelWrapper =
            new ChartDataWrapper(model, model));
		// Carries over a flag set before any data source existed.
		modelWrapper.setUpdateEnabled(updateEnabled);
    }

    public void setGridVisible(boolean flag)
    {
        setXAxisGridVisible(flag);
        setYAxisGridVisible(flag);
    }

	public void setUpdateEnabled(boolean newUpdateEnabled)
	{
		updateEnabled = newUpdateEnabled;

		// Without a wrapper, the flag is only stored and is applied by the next setDataSource.
		if(modelWrapper != null)
		{
			modelWrapper.setUpdateEnabled(updateEnabled);
		}
	}
}

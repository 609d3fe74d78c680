package com.selbedor.databush.gui;

import com.klg.jclass.chart.ChartDataEvent;
import com.klg.jclass.chart.ChartDataListener;
import com.klg.jclass.chart.ChartDataManageable;
import com.klg.jclass.chart.ChartDataManager;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataSupport;
import com.klg.jclass.chart.LabelledChartDataModel;

/**
 * A class for wrapping of a chart data model. Added chartDataChanged dispacher including
 * update time control to avoid overload when large amount of data changed.
 * 
 */

public class ChartDataWrapper extends ChartDataSupport implements ChartDataModel,
    LabelledChartDataModel, ChartDataManageable {


    /**
     * Type 12 is the reset type that the listener and dispatcher test for; 13 is the reload type,
     * the same one used for defaultEvent.
     */
    public final ChartDataEvent RELOAD_EVENT = new ChartDataEvent(this, 13, -1, -1);
    public final ChartDataEvent RESET_EVENT = new ChartDataEvent(this, 12, -1, -1);

    protected ChartDataModel model; // wrapped data model
    protected LabelledChartDataModel lmodel;

    /**
     * Forwards queued events at most once per sleepTime ms. Events that arrive in between are
     * merged in dispach().
     */
    class DispachThread extends Thread {
        public DispachThread(){
            super("ChartDataWrapper Dipach Thread");
        }

        private ChartDataEvent event = null;
        private long t;

        public void run(){
            while(true) {
                // If an event is already pending, it is fired without waiting. It is taken and
                // cleared under the lock, so an event dispached while it is fired is kept for the
                // next pass.
                ChartDataEvent fired;
                synchronized(this){
                    while(event == null){
                        try{
                            wait();
                        } catch(InterruptedException e){
                        	e.printStackTrace();
                        }
                    }
                    fired = event;
                    event = null;
                }

                try{

                t = System.currentTimeMillis();
                ChartDataWrapper.this.fireChartDataEvent(fired);
                t = System.currentTimeMillis() - t;
                if(debug)
                    System.out.println("-> "+t+" [ms] chart update time: "+fired.getType());

                if(t > 200 && debug)
                     System.out.println("ChartDataWrapper: chart update time to long "+t+"[ms], next 10s time out!");

                 } catch(Throwable t){
                        // this part must be invoked always, otherwise ChartDataWrapper will not wake up
                        System.out.println("--- UNCAUGHT EXCEPTION caught by ChartDataWrapper ---");
                        t.printStackTrace();
                 }

                try {
                    // sleep
                    Thread.currentThread().sleep(sleepTime);
                } catch (InterruptedException ie) {
                }
            }
        }

        /**
         * Merge rules: an empty slot takes e; a pending reset (type 12) is kept; any other pending
         * event becomes defaultEvent. Example: two type-1 events within one sleep lead to a single
         * type-13 event.
         */
        public synchronized void dispach(ChartDataEvent e){

            if(event != null) {
                if( (event.getType() == 12) ){

                    // pending reset event is kept

                }else{
                     event = defaultEvent; // construct via constructor only one time
                }
            } else
                event = e;
            notify();
        }

    }


    protected DispachThread thread;             // dispatch thread
    /**
     * Pause in ms after each delivery.
     */
    protected long sleepTime = 1000;             // sleep time of a thread
    private long t;
    /**
     * The single shared object used for every merged event.
     */
    protected ChartDataEvent defaultEvent = new ChartDataEvent(source, 13,-1,-1);

    protected boolean updateEnabled = true;

    public boolean debug = false;

  /**
   * ChartDataWrapper constructor.
   * @param source java.lang.Object
   * @param m com.klg.jclass.chart.ChartDataModel
   */
  public ChartDataWrapper(Object source, ChartDataModel m) {
    super(source);
    model = m;
    if (model instanceof LabelledChartDataModel)
      lmodel = (LabelledChartDataModel) m;

      // The thread and listener exist only for ChartDataManageable models. Otherwise no change
      // events from the wrapped model are forwarded.
      if (model instanceof ChartDataManageable){
        thread = new DispachThread();
        thread.start();

        ((ChartDataManageable)model).getChartDataManager().addChartDataListener(new ChartDataListener(){
            public void chartDataChange(ChartDataEvent e){

                // Reset events bypass the thread and fire synchronously on the caller's thread, so
                // listeners see the new series layout at once.
                if( e.getType() == 12){
                    try{
                        if(debug) {
                            t = System.currentTimeMillis();
                            ChartDataWrapper.this.fireChartDataEvent(e);
                            t = System.currentTimeMillis() - t;
                            System.out.println("-> "+t+" [ms] chart bypass update time");
                        } else
                            ChartDataWrapper.this.fireChartDataEvent(e);

                    } catch(Throwable t){
                        System.out.println("--- UNCAUGHT EXCEPTION caught by ChartDataWrapper ---");
                        t.printStackTrace();
                    }

                } else{
                    thread.dispach(e);
                }
            }
        });
      }


  }

  public String getDataSourceName() {
    // Models without labels give an empty name and empty label arrays.
    return (lmodel != null) ? lmodel.getDataSourceName() : "";
  }

  public ChartDataModel getModel() {
    return model;
  }

  public int getNumSeries() {
    return model.getNumSeries();
  }

  public String[] getPointLabels() {
    return (lmodel != null) ? lmodel.getPointLabels() : new String[0];
  }

  public String[] getSeriesLabels() {
    return (lmodel != null) ? lmodel.getSeriesLabels() : new String[0];
  }

  public double[] getXSeries(int index) {
    return model.getXSeries(index);
  }

  public double[] getYSeries(int index) {
    return model.getYSeries(index);
  }
/**
 * @return boolean
 */
public boolean isUpdateEnabled() {
	return updateEnabled;
}
/**
 * Sets update enabled flag.
 *
 * @param newUpdateEnabled boolean
 */
public void setUpdateEnabled(boolean newUpdateEnabled) {
	updateEnabled =  newUpdateEnabled;
}

    /**
     * Fires the reload ChartDataEvent.
     */
    protected void fireChartDataReload() {
        fireChartDataEvent(RELOAD_EVENT);

    }

    /**
     * Fires the reset ChartDataEvent.
     */
    protected void fireChartDataReset() {
        fireChartDataEvent(RESET_EVENT);
    }

    public ChartDataManager getChartDataManager(){
        // The wrapper is its own manager, so chart listeners register here and not on the wrapped
        // model.
        return this;
    }

}

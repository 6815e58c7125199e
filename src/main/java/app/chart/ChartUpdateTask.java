/*
 * Runs in the background for a ChartFragment host, fetching its chart with the "net" method. When
 * the fragment is still added, it posts a UiRunnable for this task to the UI thread. After a first
 * pass that also fetches every range, it keeps refreshing until waitAndCheckStop returns true.
 */
package app.chart;

import android.graphics.Bitmap;

import app.core.BackgroundTask;
import garledex.UiRunnable;

public class ChartUpdateTask extends BackgroundTask {
	
	public String symbol;
	public ChartFragment chartFragment;
	public int firstRun;

	public void refreshChart()
	{
		symbol = chartFragment.symbol;
		String range = chartFragment.range;
		
		// Falls back to GOOG when the fragment's symbol is null. run reuses this field for the
		// loads that follow.
		if(symbol == null) symbol = "GOOG";
		
		//load chart
		Bitmap chartImage = ChartImageLoader.loadChart(symbol, range, "net");
		
		if(stopped) return;

		//update view
		if(chartFragment.isAdded() && chartImage != null)
		{
			chartFragment.getActivity().runOnUiThread(new UiRunnable(this));
		}
		
		//load additional ranges
		if(firstRun == 1)
		{
			firstRun = 0;
			
			ChartImageLoader.loadChart(symbol, "5d", "net");
			ChartImageLoader.loadChart(symbol, "3M", "net");
			ChartImageLoader.loadChart(symbol, "6M", "net");
			ChartImageLoader.loadChart(symbol, "1Y", "net");
		}
		
	}
	
	@Override
	public void run() {
		
		chartFragment = (ChartFragment)getHost();
		firstRun = 1;
		
		refreshChart();
		ChartImageLoader.loadChart(symbol, "1d", "net");
		ChartImageLoader.loadChart(symbol, "5d", "net");
		ChartImageLoader.loadChart(symbol, "3M", "net");
		ChartImageLoader.loadChart(symbol, "6M", "net");
		ChartImageLoader.loadChart(symbol, "1Y", "net");
		
		do
		{
			refreshChart();
		} while(!waitAndCheckStop(10*1000, 1*1000));
	}

}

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
		
		if(symbol == null) symbol = "GOOG";
		
		//load chart
		Bitmap chartImage = ChartImageLoader.loadChart(symbol, range, "net");
		
		if(stopped) return;

		//update view
		if(chartFragment.R() && chartImage != null)
		{
			chartFragment.s().runOnUiThread(new UiRunnable(this));
		}
		
		//load additional ranges
		if(firstRun == 1)
		{
			firstRun = 0;
			
			ChartImageLoader.loadChart(symbol, "5d", "net");
			ChartImageLoader.loadChart(symbol, "3m", "net");
			ChartImageLoader.loadChart(symbol, "6m", "net");
			ChartImageLoader.loadChart(symbol, "1y", "net");
		}
		
	}
	
	@Override
	public void run() {
		
		chartFragment = (ChartFragment)getHost();
		firstRun = 1;
		
		refreshChart();
		ChartImageLoader.loadChart(symbol, "1D", "net");
		ChartImageLoader.loadChart(symbol, "5D", "net");
		ChartImageLoader.loadChart(symbol, "3M", "net");
		ChartImageLoader.loadChart(symbol, "6M", "net");
		ChartImageLoader.loadChart(symbol, "1Y", "net");
		
		do
		{
			refreshChart();
		} while(!waitAndCheckStop(10*1000, 1*1000));
	}

}

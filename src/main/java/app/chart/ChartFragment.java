/*
 * Shows a chart image for the current symbol and range, recolored to the app theme and scaled to
 * the screen. The range buttons call selectRange, which stores a range code and reloads the chart
 * on the calling thread through ChartImageLoader. A ChartUpdateTask, created in onResume and
 * stopped in onPause, fetches charts in the background and reads symbol and range from this
 * fragment.
 */
package app.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaldalia.stukulu.R;
import com.jaldalia.stukulu.frag.fg_web.fg_web;

import app.core.AppContext;
import app.util.BitmapUtils;
import app.util.ResourceCache;
import app.util.ThemeManager;

public class ChartFragment extends Fragment implements View.OnClickListener{

	public View rootView;
	public ImageView chartView;
	public Button oneDayButton;
	public TextView durationText;
	
	public String symbol = "";
	public String range;
	
	public int backgroundColor = 0xFFFEFEFE;
	/**
	 * Takes the RGB of element 4 of the theme's card_grad array and forces full alpha: for
	 * 0x123456, subtracting 0x1000000 wraps to 0xFF123456.
	 */
	public int gradientColor = (((int[])ThemeManager.thm.get("card_grad"))[4] & 0xFFFFFF) - 0x1000000;
	public int overlayColor = 0xFFFFFFFF;

	public void reloadChart()
	{
		//load chart
		Bitmap chartImage = ChartImageLoader.loadChart(symbol, range, "load");
		// A null or zero-height image leaves the previous bitmap in place. For the last
		// replaceColor argument, masking then XOR inverts the RGB, so the default 0xFFFFFFFF
		// becomes 0x000000.
		if(chartImage != null && chartImage.getHeight() != 0)
		{
			//replace colors to theme color
			chartImage = BitmapUtils.replaceColor(chartImage, backgroundColor, gradientColor, (overlayColor & 0xFFFFFF)^0xFFFFFF);
			
			//display chart
			final Display display = ((WindowManager)AppContext.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);

			//calculate scale factor

			int width = metrics.widthPixels;
			// Ratio of height to width: a 400x600 image on a 1080-pixel-wide screen gives 1.5 and
			// a target height of 1620.
			Float imgf = (float)(chartImage.getHeight())/(float)chartImage.getWidth();
			float hf = width*imgf;
			int screenWidth = width;
			int height = (int)hf;

			//limit the height to the screen width, keeping the aspect ratio
			if(height > width)
			{
				// Continuing the example, 1620 exceeds 1080, so the height becomes 1080 and the
				// width becomes 1080 / 1.5 = 720.
				height = screenWidth;
				width = (int)( 1/imgf * screenWidth);
			}

			//set image
			Bitmap result = Bitmap.createScaledBitmap(chartImage, width, height, true);
			chartView.setImageBitmap(result);
		}
	}

	
	public void selectRange(int target)
	{
		int[] duration = new int[]{   0,   0,   0,   0,   0,   0,};
		String[] title = new String[]{ ResourceCache.getString(R.string.fg_info_sym__1_days),
				ResourceCache.getString(R.string.fg_info_sym__5_days),
				ResourceCache.getString(R.string.fg_info_sym__3_months),
				ResourceCache.getString(R.string.fg_info_sym__6_months),
				ResourceCache.getString(R.string.fg_info_sym__1_years)};
		// Target indexes title and range at the same position, so it must be 0 to 4. onClick maps
		// the 1d, 5d, 3M, 6M and 1Y buttons to 0 through 4.
		String[] range = new String[]{ "1d", "5d", "3M", "6M", "1Y"};
		

		duration[target] = 1;
		durationText.setText(title[target]);
		this.range = range[target];

		reloadChart();
	}
	
	public ChartUpdateTask updateTask;

	public ChartFragment()
	{
		super();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.fg_chart_sub, container, false);
		chartView = (ImageView)rootView.findViewById(R.id.img_chart);
		chartView.setOnClickListener(this);
		((Button)rootView.findViewById(R.id.btn__du_1y)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.btn__du_6m)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.btn__du_3m)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.btn__du_5d)).setOnClickListener(this);
		oneDayButton = (Button)rootView.findViewById(R.id.btn__du_1d);
		oneDayButton.setOnClickListener(this);
		durationText = (TextView)rootView.findViewById(R.id.txt_dura);
		ThemeManager.tintChildViews((ViewGroup)rootView);


		range = "1d";
		// performClick runs onClick synchronously, so selectRange(0) sets the label and range and
		// loads the chart before the reloadChart call below loads it again.
		oneDayButton.performClick();

		reloadChart();
		
		return rootView;

	}

	//stop the background updates
	@Override
	public void onPause()
	{
		super.onPause();
		// refreshChart checks this flag after each load and returns without posting once it is
		// set.
		updateTask.stopped = true;
	}

	//start the background updates
	@Override
	public void onResume()
	{
		super.onResume();

		// Creates a fresh task on each resume, attached to this fragment as its host.
		updateTask = new ChartUpdateTask();
		updateTask.attach(this, "task_info_symbol");
		updateTask.start();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.btn__du_1y:
			selectRange(4);
			break;
		case R.id.btn__du_6m:
			selectRange(3);
			break;
		case R.id.btn__du_3m:
			selectRange(2);
			break;
		case R.id.btn__du_5d:
			selectRange(1);
			break;
		case R.id.btn__du_1d:
			selectRange(0);
			break;
		case R.id.img_chart:
			Bitmap bitmap = ChartImageLoader.loadChart(symbol, range, "load");
			if(bitmap != null) {
				bitmap = BitmapUtils.replaceColor(bitmap, backgroundColor, gradientColor, (overlayColor & 0xFFFFFF)^0xFFFFFF);
				fg_web fragment = new fg_web();
				fragment.url = "";
				fragment.bitmap = bitmap;
			}
		}
	}
}

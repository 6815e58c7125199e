/*
 * Builds the statistics screen. refreshStats reads portfolio rows and stored settings, computes
 * total worth, profit, daily, monthly and yearly averages and per-stock bars, then writes them as
 * text and HTML into six text views while collecting a plain report in reportText. onCreateView
 * binds the views, calls refreshStats once, wires the share button and tints the layout. onResume
 * starts a fresh StatsTask attached under "task_stats", and onPause sets its stopped flag. The
 * share click strips the font and break tags from reportText and shares it with a suffix that
 * carries the store link.
 */
package com.jaldalia.stukulu.frag.fg_stats;

import android.os.Bundle;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.ResourceStrings;
import androidx.preference.FortuneLog;

import com.jaldalia.stukulu.R;

import config.AppConstants;
import app.format.TradeActions;
import app.format.ValueFormatter;
import data.ItemMap;
import data.RowList;
import app.stocks.PrefKeys;
import app.stocks.TextWrapper;
import app.stocks.TimeUtils;
import app.table.TableBuilder;
import app.tasks.StatsTask;
import app.text.Joiner;
import app.util.AppRater;
import app.util.KeyValueStore;
import app.util.ResourceCache;
import app.util.TextHelper;
import app.util.ThemeManager;

public class fg_stats extends Fragment implements View.OnClickListener {		


	
/////////////
// MEMBERS //	
/////////////
	
    public TextView    	mainNameText;
	/**
	 * Name and value views come in pairs. Each section writes labels into one view and figures
	 * into the other so they sit side by side.
	 */
	public TextView    	mainValText;
	public TextView    	stockValNameText;
	public TextView    	stockValValText;
	public TextView    	stockProfitNameText;
	public TextView    	stockProfitValText;

	/**
	 * Rows from the latest refreshStats. The first row also supplies the fields sum_value,
	 * sum_profit and top_profit used as totals and bar scales.
	 */
	public RowList portfolioRows;
	/**
	 * Plain report rebuilt on every refreshStats and read by the share button. It holds the
	 * summary table and per-stock values but not the profit section.
	 */
	public String reportText;
	
	/**
	 * Created anew in each onResume. onPause only sets its stopped flag.
	 */
	public StatsTask 		statsTask;

	public View rootView;



	//////////////
	// METHODS //
	/////////////
	
		///////////		
		// HAVE DATA
		
		public void refreshStats()
		{
			FortuneLog.record();
			
			
			// Selects only rows of type po-item, ordered by name. Scales and totals come from
			// fields of the first row rather than from this ordering.
			portfolioRows = TradeActions.loadPortfolio( "select * from  'portfolio'  where type='po-item' order by name asc " );   
    		
    		Float maxSum = 0f;
    		if( portfolioRows.size() != 0 ){ maxSum = (Float) portfolioRows.getItem( 0 ).get("sum_value"); }
    		

    		
    		// PLAYER STATS
    		
    		reportText = "PLAYER STATS:\n";
    		
    		
    		
    		
    		// get values
    		
    		ItemMap itemData = null;
    		Boolean hasItems = false;
    		// With no rows, portfolio value and portfolio profit stay 0 and both stock sections
    		// show dashes.
    		if( portfolioRows.size() != 0 ){
    			itemData = portfolioRows.getItem( 0 );
    			hasItems = true;
    		}
    		
    		Float portValue    = 0f;
    		if( hasItems ){  portValue    = (Float) itemData.get("sum_value"); }
    				
    		
    		Float cash         = TradeActions.getSettingFloat( "cash" );
    		Float cashHold     = TradeActions.getSettingFloat( "cash_hold" );
    		
    		// The start capital is read from the key-value store, while cash and held cash come
    		// through TradeActions settings.
    		Float beginCash    = (float) KeyValueStore.getStoreInt("start_capital");
    		
    		// Example: cash 5000, portfolio 4000 and held cash 1000 give a worth of 10000.
    		Float playerVal    = cash + portValue + cashHold;
    		String dateBegin   = TimeUtils.formatDate( TradeActions.getSettingLong( "date_begin" ) );
    		Long lngDateBegin = TradeActions.getSettingLong( "date_begin" );

    		// Whole days since date_begin by integer division, so anything under one day gives 0.
    		long daysOnline    = (Long.valueOf(System.currentTimeMillis()) - (lngDateBegin)) / DateUtils.DAY_IN_MILLIS;             
    		    		
    		Float profitTotal  = playerVal - beginCash;
    		// Continuing the example with a start capital of 8000: profit is 2000, and 2000 × (100
    		// / 8000) = 25 percent. A start capital of 0 gives an infinite or NaN float here
    		// rather than an exception.
    		Float profitPrz    = profitTotal * (100f / beginCash);
    		
    		
    		String txtBasicProfit = ResourceCache.getString( R.string.gen_profit );
    			   
    		// Only the label switches to loss for a negative total; the figure keeps its sign.
    		if( profitTotal < 0 ){ txtBasicProfit = ResourceCache.getString( R.string.gen_loss ); } 
    		
    		Float profitPerDay   = 0f;
    		Float profitPerMonth = 0f;
    		Float profitPerYear  = 0f;
    		
    		// Clamping to 1 keeps the averages finite on the first day, and it also makes the
    		// check below always true.
    		if( daysOnline == 0 ){ daysOnline = 1L; }
    		
    		if( daysOnline != 0 ){
    			profitPerDay   = profitTotal / daysOnline;
    			// Example: a profit of 2000 over 10 days gives 200 a day, 6000 per 30-day month
    			// and 73000 per 365-day year.
    			profitPerMonth = profitTotal / daysOnline * 30f;
    			profitPerYear  = profitTotal / daysOnline * 365f;
    		}
    		
    		Float pfProfitSum     = 0f;
    		if( hasItems ){ pfProfitSum  = (Float) itemData.get("sum_profit"); }
    		
    		String txtPfProfit = ResourceCache.getString( R.string.gen_profit );
    		if( pfProfitSum < 0 ){ txtPfProfit = ResourceCache.getString( R.string.gen_loss ); }
    		

    		// The builder's mainName and mainVal columns go to the two main views, and its text
    		// goes into the report.
    		TableBuilder tBuild = new TableBuilder(8);

    		tBuild.addSeparator();
    		tBuild.addRow( ResourceCache.getString( R.string.fg_stats__full_property ),
                    ValueFormatter.formatNumber( playerVal, "$1F0" ) );
    		tBuild.addRow( "", AppConstants.BLANK );
    		tBuild.addSeparator();
    		tBuild.addRow( ResourceCache.getString( R.string.fg_stats__cash_free ),
                    ValueFormatter.formatNumber( cash, "$1F0" ) );
            tBuild.addRow( ResourceCache.getString( R.string.fg_stats__cash_held ),
                    ValueFormatter.formatNumber( cashHold, "$1F0" ) );
    		tBuild.addSeparator();
    		tBuild.addRow( ResourceCache.getString( R.string.gen_portfolio ) + "  " + ResourceCache.getString( R.string.gen_value ),
                    ValueFormatter.formatNumber( portValue, "$1F0" ) );
    		tBuild.addRow( ResourceCache.getString( R.string.gen_portfolio ) + "  " + txtPfProfit,
                    ValueFormatter.formatNumber( pfProfitSum, "$1F0" ) );
    		tBuild.addSeparator();
    		tBuild.addRow( ResourceStrings.appendAndBuild( R.string.gen_all, new StringBuilder().append(txtBasicProfit).append( " ("), ")" ),
                    ValueFormatter.formatHtml( profitTotal, "$1F0C1" ) );
    		tBuild.addRow( "", ValueFormatter.formatHtml( profitPrz, "%1F2C1" ) );
            tBuild.addSeparator();
    		tBuild.addRow( txtBasicProfit, "(" + ResourceCache.getString( R.string.fg_stats__average ) + ")" );
    		tBuild.addRow( "- " + ResourceCache.getString( R.string.fg_stats__per_day ),
                    ValueFormatter.formatNumber( profitPerDay, "$1F2" ) );
    		tBuild.addRow( "- " + ResourceCache.getString( R.string.fg_stats__per_month ),
                    ValueFormatter.formatNumber( profitPerMonth , "$1F0" ) );
    		tBuild.addRow( "- " + ResourceCache.getString( R.string.fg_stats__per_year ),
                    ValueFormatter.formatNumber( profitPerYear , "$1F0" ) );
    		tBuild.addSeparator();
    		tBuild.addRow( ResourceCache.getString( R.string.fg_stats__cash_started ),
                    ValueFormatter.formatNumber( beginCash, "$1F0" ) );
    		tBuild.addRow( ResourceCache.getString( R.string.fg_stats__date_started ),
                    dateBegin );
            tBuild.addRow( ResourceCache.getString( R.string.fg_stats__days_playing ),
                    String.valueOf( daysOnline ) );
    		tBuild.addSeparator();

    		// Both columns pass through fromHtml, so the markup from formatHtml in the profit rows
    		// renders.
    		mainNameText.setText( TextHelper.fromHtml( tBuild.mainName ) );
    		mainValText.setText( TextHelper.fromHtml( tBuild.mainVal ) );
    		
            reportText += tBuild.text;
    		
    		
    		// PORTFOLIO VALUE 
    		
    		
    		if( portfolioRows.size() == 0 ){
    			
    			stockValNameText.setText( "---" );
    			stockValValText.setText(  "---" );
    			
    		}else{
    			
    			
    			// The value bars scale against the first row's sum_value, the same field shown
    			// above as portfolio value.
    			maxSum = (Float) portfolioRows.getItem( 0 ).get("sum_value");
    			
    			String txtByStockName = "";
    			String txtByStockVal  = "";
    			
    			String txtReportVal   =           "STOCKS \n\n" ;
    			
    			if( portfolioRows.size() > 0 ) {
    				for( int i = 0; i <= portfolioRows.size() - 1; i++ )
        			{
        				itemData = portfolioRows.getItem( i );
        				
        				// Each name is followed by three line breaks so it stays level with the
        				// bar, the figures and the gap that the value column adds for each stock.
        				txtByStockName += TextHelper.truncate( (String) itemData.get("name"), 10, "." ) + ":\n" + "\n" + "\n";
        				
        				// Share of the scale. For example, a value of 250 against a sum_value of
        				// 1000 gives 25 percent.
        				Float prz = itemData.getFloat( "value" ) / maxSum * 100f;
        				
        				String barTxt = "<font color=\"#19A447\">" + buildBar( maxSum,  itemData.getFloat( "value" ), 25 ) + "</font>";
                        String val    = ValueFormatter.formatNumber( itemData.getFloat( "value" ), "()F0$1" );
        				
        				txtByStockVal = TextWrapper.concat( txtByStockVal,
        			    		Joiner.join( barTxt, "<br/>" )
        			    		.append( ValueFormatter.formatHtml( prz, "%2F2" ) )
                                .append( " " ).append( val ).toString(),
                                "<br/><br/>"
        				);

        				// The report line allows 16 characters of the name, while the on-screen
        				// column allows 10.
        				txtReportVal      += TextHelper.truncate( (String) itemData.get("name"), 16, "." ) + " ... " + val + "\n" ;
        				
        			}
    			}
    			
    			// remove html
    			
    			Spanned txtHtmlVal    = TextHelper.fromHtml( txtByStockVal );
    			
    			stockValNameText.setText( txtByStockName );
    			stockValValText.setText(  txtHtmlVal );
    			
    			reportText += txtReportVal;
    		
    		}
    			
    		
    			
    			// PROFITS
    		
    			if( portfolioRows.size() == 0 ){
        			
        			stockProfitNameText.setText( "---" );
        			stockProfitValText.setText(  "---" );
        			
        		}else{
        			
        			
        			// Profit bars scale against the first row's top_profit and use the absolute
        			// profit. The sign of profit_prz only chooses between two font colours.
        			Float maxProfit = (Float) portfolioRows.getItem( 0 ).get("top_profit");
        			
        			String txtByStockName = "";
        			String txtByStockVal  = "";
        			if( portfolioRows.size() > 0 ) {
        				for( int i = 0; i <= portfolioRows.size() - 1; i++ )
            			{
            				itemData = portfolioRows.getItem( i );
            				
            				txtByStockName += TextHelper.truncate( (String) itemData.get("name"), 10, "." ) + ":\n" + "\n" + "\n";
            				
            				Float prz = (Float) itemData.get("profit_prz");
            				
            				String start ="<font color=\"#1D63BA\">"; 
            				if( prz < 0 ){ start = "<font color=\"#BA1D3E\">"; }
            			    String barTxt = start + buildBar( maxProfit,  Math.abs( (Float)itemData.get("profit") ), 20 ) + "</font>";
                            String val    = ValueFormatter.formatNumber( (Float)itemData.get("profit"), "()F0$1" );
            				
            				txtByStockVal = TextWrapper.concat(
                                    txtByStockVal, Joiner.join( barTxt, "<br/>" )
                                    .append( ValueFormatter.formatHtml( prz, "C1%2F2" ) ).append( "   " ).append( val ).toString(), "<br/><br/>" );
            				
            			}
        			}
        			
        			// remove html
        			
        			Spanned txtHtmlVal = TextHelper.fromHtml( 		txtByStockVal );
        			
        			// This section is not added to reportText, so a share contains only the
        			// summary and the stock values.
        			stockProfitNameText.setText( txtByStockName );
        			stockProfitValText.setText( txtHtmlVal );
        			
        			
        		}
    		    		
		}
    
		
		

		
		/**
		 * Returns numberBars + 1 copies of one character, because the loop runs from 0 to
		 * numberBars inclusive. Example: val 50, max 100 and maxLength 25 give 12, so 13
		 * characters, and val 0 still gives one. A val above max is capped, giving maxLength + 1
		 * characters.
		 */
		public String buildBar( Float max, Float val, int maxLength )
		{
			// A max of 0 makes the quotient infinite or NaN. The int cast turns positive infinity
			// into Integer.MAX_VALUE, which the cap below reduces, and NaN into 0.
			int numberBars = (int) (val / max * maxLength);
			
			if( numberBars > maxLength ){ numberBars = maxLength; }
			

	
			String result = "";
			for( int i = 0; i <= numberBars; i++)
			{
				
				// Appends the character for a fixed code point through PrefKeys.concat on each
				// pass.
				result =  PrefKeys.concat( result, Character.toString((char) 10073) );
				
			}
				
			
			return result;	
		}
		
		
	
	
    ///////////
    // START
	

	@Override
	public View onCreateView(  LayoutInflater inflater,  ViewGroup container,

	        Bundle savedInstanceState )
	{	
	    super.onCreateView( inflater, container, savedInstanceState );


		// With attachToRoot false, the view is returned for the fragment to place in the
		// container.
		rootView = inflater.inflate( R.layout.fg_stats, container, false );
		

	    // All six fields have to be bound before refreshStats runs, because it writes into them
	    // directly.
	    mainNameText				= (TextView) rootView.findViewById( R.id.txt__main_name );
	    mainValText					= (TextView) rootView.findViewById( R.id.txt__main_val );
	    stockValNameText			= (TextView) rootView.findViewById( R.id.txt__sto_val_name );    
	    stockValValText				= (TextView) rootView.findViewById( R.id.txt__sto_val_val );
	    stockProfitNameText			= (TextView) rootView.findViewById( R.id.txt__sto_profit_name );    
	    stockProfitValText			= (TextView) rootView.findViewById( R.id.txt__sto_profit_val );
        TextView txtTitleGen	    = (TextView) rootView.findViewById( R.id.txt__title_gen );
        TextView txtTitleStockVal	= (TextView) rootView.findViewById( R.id.txt__title_sto_value ); 
        TextView txtTitleStockVal2	= (TextView) rootView.findViewById( R.id.txt__title_sto_gain );    
		LinearLayout layGen        	= (LinearLayout) rootView.findViewById( R.id.lay_gen );		
	    LinearLayout layPortValues	= (LinearLayout) rootView.findViewById( R.id.lay_port_values );
	    LinearLayout layPortProfits	= (LinearLayout) rootView.findViewById( R.id.lay_port_profits );
	    Button       btnShare		= (Button) rootView.findViewById( R.id.btn_share );


	    // Fills the views once at creation, before the tint below is applied.
	    refreshStats();
		
		

		
		// share
		
	    ((Button) rootView.findViewById( R.id.btn_share )).setOnClickListener( this );

	    
		ThemeManager.tintChildViews( (ViewGroup) rootView );
	    
	    
		return rootView;
	}
	
	

	/////////////////////
	// SCREEN LIFECYCLE
	
	@Override
    public void onPause()
    {	
		super.onPause();
		
		// onResume always runs before onPause, so statsTask is set here. Only the task's stopped
		// flag is changed.
		statsTask.stopped = true;

    }

    @Override
    public void onResume()
    {
		super.onResume();
		
		// A fresh task on every resume, attached to this fragment under the key task_stats.
		statsTask = new StatsTask();
		statsTask.attach( this, "task_stats" );
		statsTask.start();
		
	}
	
	
	
	///////////////////////
	///// CLICK SUB /////
	/////////////////////
	
	@Override
	public void onClick( View view ) {

		if( view.getId() == R.id.btn_share ) {

        		// Breaks become newlines and closing font tags are dropped before the opening tags
        		// are cut out below.
        		reportText = reportText.replace("<br/>", "\n" );
        		
        		reportText = reportText.replace("</font>",  "" );
        		
        			int pos = 0;
    				
    				
        		// Each pass finds the first "<font", cuts up to the next ">" and removes every
        		// copy of that exact tag, so identical tags vanish in one pass. The loop ends when
        		// indexOf returns -1, and it assumes each "<font" has a closing ">".
        		do
        		{
	        		pos = reportText.indexOf( "<font", 0 );
	
	        		if( pos != -1 )
	        		{
	        			int posEnd = reportText.indexOf( ">", pos + 1 );
	        			String substring = reportText.substring( pos, posEnd + 1);
	        			reportText = reportText.replace( substring, "" );
	        		}
    			
        		}while( pos != -1 );
        		

        		String text = reportText + "\n\n";

				String txtEnd = ResourceCache.getString( R.string.gen_share_suffix );
				// The suffix carries an @link@ marker that is replaced with the store URL.
				txtEnd = txtEnd.replace( "@link@", AppRater.getStoreUrl( "", "" ) );    

        		text += txtEnd;
        		
        		// Title for the share chooser. The text and the current activity go to
        		// AppRater.shareText.
        		String titleText = ResourceCache.getString( R.string.gen__share_with );
    			
        	    //////////////////////
        	    // SHARE ON SOME APP
        		
        	    AppRater.shareText( getActivity(), titleText, text );

		}
	}
}

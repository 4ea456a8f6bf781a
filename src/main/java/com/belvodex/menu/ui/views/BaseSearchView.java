/*
 * Drives a search overlay. The constructor inflates the search layout into the given parent and
 * wires the input field, the search/cancel button, the clear button and one shared list.
 * Subclasses supply the header, the hint, the history policy and the suggestion query. Typing goes
 * through afterTextChanged, which swaps the list's adapter between saved history (HistoryLoadTask)
 * and live suggestions (SuggestionLoadTask), first cancelling an unfinished load of the same kind.
 * showSearch slides the title in and opens the keyboard, and hideAnimated slides it out;
 * HideSearchAnimListener then hides the root. Most fields are package-visible because the helper
 * listeners and tasks read and update them directly.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belvodex.menu.R;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.common.task.TaskStatus;
import com.belvodex.menu.ui.adapters.OnKeywordSelectedListener;
import com.belvodex.menu.ui.adapters.SearchHistoryAdapter;
import com.belvodex.menu.ui.adapters.SearchHistoryViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchView implements TextWatcher, View.OnClickListener, View.OnTouchListener, 
AdapterView.OnItemClickListener, OnKeywordSelectedListener {
	/**
	 * Inflated overlay root, added to the parent at full size; the whole overlay is shown or
	 * hidden through it.
	 */
	RelativeLayout rootLayout;
	private InputMethodManager inputMethodManager;
	private ImageButton clearButton;
	private Button searchButton;
	/**
	 * Set true by showSearch and set false by hideAnimated as the slide-out begins, not when it
	 * ends.
	 */
	private boolean shown = false;
	/**
	 * Backing lists for the two adapters. Tasks and listeners change them in place and then notify
	 * the matching adapter, so these list objects must stay the same instances.
	 */
	List<String> historyList = new ArrayList<String>();
	List<String> suggestionList = new ArrayList<String>();
	SearchHistoryAdapter historyAdapter;
	SearchHistoryAdapter suggestionAdapter;
	EditText inputEdit;
	View titleView;
	View headerView;
	View footerView;
	/**
	 * A single ListView shows both history and suggestions; the adapter currently set decides
	 * which.
	 */
	ListView suggestionListView;
	/**
	 * Blocks a second submit. The submit listeners set it, and only showSearch clears it.
	 */
	boolean searching = false;
	protected Context context;
	SearchListener listener;
	/**
	 * The most recent tasks, kept so that a newer edit can cancel an unfinished load before
	 * starting another.
	 */
	private HistoryLoadTask historyTask;
	private SuggestionLoadTask suggestionTask;

	/**
	 * Calls the abstract createHeaderView and getHint during construction, so subclass overrides
	 * run before the subclass's own field initializers.
	 */
	public BaseSearchView(Context context, ViewGroup parent, SearchListener listener){
		this.context = context;
		this.listener = listener;
		this.inputMethodManager = (InputMethodManager) this.context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
		this.rootLayout = (RelativeLayout) LayoutInflater.from(this.context)
                .inflate(R.layout.base_search, parent, false);
		parent.addView(this.rootLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// onTouch returns true for the root, so touches are consumed and don't reach views behind
		// the overlay.
		this.rootLayout.setOnTouchListener(this);
		// Clicks on this area reach onClick, which hides the overlay only when isHideAllowed
		// agrees.
		this.rootLayout.findViewById(R.id.res_search_layout).setOnClickListener(this);
		
		this.headerView = createHeaderView();
		// With no header, the root gets the search background colour. With a header, the root
		// turns white and the header is laid out below the title bar.
		if(this.headerView == null){
			this.rootLayout.setBackgroundColor(resolveColor(R.color.search_backgroud_color));
		}else{
			this.rootLayout.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams relativeLayoutParams
				= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			relativeLayoutParams.addRule(RelativeLayout.BELOW,R.id.search_title_layout);
			this.rootLayout.addView(this.headerView , relativeLayoutParams);
		}
		
		this.suggestionListView = (ListView)this.rootLayout.findViewById(R.id.search_suggestion_List);
		
		// Clear-history footer. HistoryLoadTask attaches it to the list only when history is
		// non-empty.
		this.footerView = LayoutInflater.from(this.context).inflate(R.layout.base_search_btn, null);
		((Button) this.footerView.findViewById(R.id.base_search_btn)).setText(R.string.search_clear_btn);
		this.footerView.findViewById(R.id.base_search_btn).setOnClickListener(new ClearHistoryClickListener(this));
		// History rows report taps back through onKeywordSelected; suggestion rows get no such
		// listener.
		this.historyAdapter=new SearchHistoryAdapter(this.context, historyList, this);
		this.suggestionAdapter = new SearchHistoryAdapter(this.context, suggestionList, null);
		this.suggestionListView.setAdapter(historyAdapter);
		
		this.inputEdit = (EditText)this.rootLayout.findViewById(R.id.search_input_edittext);
		this.searchButton = (Button)this.rootLayout.findViewById(R.id.do_searcher_button);
		this.clearButton =  (ImageButton)this.rootLayout.findViewById(R.id.search_del_btn);
		// The clear button shows only for non-blank text; input of just spaces trims to empty and
		// keeps it hidden.
		if(TextUtils.isEmpty(this.inputEdit.getText().toString().trim())){
			clearButton.setVisibility(View.GONE);
		}else{
			clearButton.setVisibility(View.VISIBLE);
		}
		this.titleView = rootLayout.findViewById(R.id.search_title);
		searchButton.setOnClickListener(new SearchActionClickListener(this));
		this.clearButton.setOnClickListener(this);
		this.suggestionListView.setOnItemClickListener(this);
		this.inputEdit.setHint(getHint());
		this.inputEdit.addTextChangedListener(this);
		this.inputEdit.setOnEditorActionListener(new SearchImeActionListener(this));
	}
	
	/**
	 * Closes the keyboard and slides the title up by its own height over 150 ms. The root is
	 * hidden only when HideSearchAnimListener sees the animation end.
	 */
	final void hideAnimated(){
		hideKeyboard();
        TranslateAnimation translateAnimation = 
        		new TranslateAnimation(0, 0, 0, -this.titleView.getHeight());
        translateAnimation.setDuration(150);
        translateAnimation.setAnimationListener(new HideSearchAnimListener(this));
        this.titleView.startAnimation(translateAnimation);
        shown = false;
	}
	
	int resolveColor(int clr){
		return this.context.getResources().getColor(clr);
	}
	
	private void showKeyboard(){
		inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
	}
	
	final void hideKeyboard(){
		inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0); 
	}
	
	/**
	 * SearchActionClickListener checks the tag, not the label, so the text and the tag must change
	 * together.
	 */
	private void showCancelButton(){
		this.searchButton.setText(R.string.search_cancel_btn);
		this.searchButton.setTag("cancel");
	}
	
	private void showSearchButton(){
		this.searchButton.setText(R.string.search_do_btn);
		this.searchButton.setTag("search");
	}
	
	/**
	 * The trimmed text picks the mode. Empty text either reloads history or resets to the cancel
	 * state. Non-empty text shows the search button and the clear button, swaps to the suggestion
	 * adapter and starts a fresh query.
	 */
	public void afterTextChanged(Editable editable) {
		String keyword = editable.toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			if(shouldShowHistory()){
				// Cancels an unfinished earlier history load before starting a new one.
				cancelTask(historyTask);
				this.suggestionListView.setAdapter(this.historyAdapter);
				this.historyTask = new HistoryLoadTask(this);
				this.historyTask.execute();
			}else{
				clearButton.setVisibility(View.GONE);
				showCancelButton();
				// Clears and notifies at once, so stale suggestions vanish from the screen
				// immediately.
				suggestionList.clear();
				suggestionAdapter.notifyDataSetChanged();
				this.rootLayout.setBackgroundColor(resolveColor(R.color.search_backgroud_color));
			}
		} else {
			// Empties the old suggestions right away, before the new query returns.
			suggestionList.clear();
			suggestionAdapter.notifyDataSetChanged();
			showSearchButton();
			clearButton.setVisibility(View.VISIBLE);
			this.suggestionListView.setAdapter(this.suggestionAdapter);
			cancelTask(suggestionTask);
            suggestionTask = new SuggestionLoadTask(this);
            // The keyword goes in as a one-element array; SuggestionLoadTask reads element 0.
            suggestionTask.execute(new String[]{keyword});
            // The clear footer belongs only to the history view.
            this.suggestionListView.removeFooterView(footerView);
            this.historyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onKeywordSelected(String keyword) {
		beforeSearch();
		this.inputEdit.setText(keyword);
		this.inputEdit.setSelection(this.inputEdit.getText().length());
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	/**
	 * Decides whether empty input shows saved history. It is checked on every edit that leaves the
	 * field blank and in showSearch.
	 */
	protected abstract boolean shouldShowHistory() ;

	protected abstract void beforeSearch();

    public final boolean isShown() {
		return shown;
	}
    
    /**
     * Makes the root visible and posts the slide-in so that it runs after the root is laid out.
     * With a keyword, setText re-enters afterTextChanged. Without one, the method shows cancel and
     * loads history if allowed. Focus, cursor placement and the keyboard come last.
     */
    public void showSearch(String keyword) {
    	this.rootLayout.setVisibility(View.VISIBLE);
    	this.rootLayout.post(new SlideInTitleRunnable(this));
    	this.searching = false;
    	this.shown = true;
    	
    	if(!TextUtils.isEmpty(keyword)) {
    		inputEdit.setText(keyword);
    		showSearchButton();
    	} else {
    		showCancelButton();
    		if(shouldShowHistory()){
    			this.suggestionListView.setAdapter(this.historyAdapter);
    			new HistoryLoadTask(this).execute();
    		}
    	}

    	inputEdit.requestFocus();
    	inputEdit.setSelection(inputEdit.getText().length());
    	showKeyboard();
	}
    
    /**
     * Does nothing for null; a task whose status is FINISHED is not cancelled.
     */
    private static void cancelTask(BaseAsyncTask task) {
		if (task != null && task.getStatus() != TaskStatus.FINISHED) {
    		task.cancel();
	    }
	}

	/**
	 * Consulted only when the area outside the input (res_search_layout) is clicked.
	 */
	protected abstract boolean isHideAllowed();
	
    protected abstract View createHeaderView();
    
    protected abstract void onDeleteItemClick();
    
    protected abstract void onSuggestionSelected();
    
    protected abstract String getHint();
    
    /**
     * Called by HistoryLoadTask after the list is refilled, before the footer and adapter are
     * updated.
     */
    protected abstract void onHistoryLoaded(List<String> historyList);

	
	/**
	 * Called from SuggestionLoadTask.doInBackground with the trimmed keyword. A null or empty
	 * result leaves the suggestion list empty.
	 */
	protected abstract List<String> querySuggestions(String keyword);

	public void hide() {
		hideAnimated();
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_del_btn:
                // Setting empty text re-enters afterTextChanged, which reloads history or resets
                // to the cancel state.
                this.inputEdit.setText("");
                showKeyboard();
                break;
            case R.id.res_search_layout:
            	if (isHideAllowed()) {
            		hide();
	    		}
                break;
        }
    }
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 Object obj = view.getTag();
         if (obj instanceof SearchHistoryViewHolder) {
             SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) view.getTag();
             String name = viewHolder.keywordText.getText().toString();
             if (viewHolder.deleteButton.getVisibility() == View.VISIBLE) {
            	 onDeleteItemClick();
          	 } else {
          		 onSuggestionSelected();
             }
             if (listener != null) {
                 listener.onQuerySubmitted(name);
             }
         }
         hideAnimated();
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == this.rootLayout) {
            return true;
        } else if (v == this.suggestionListView) {
            hideKeyboard();
        }
        return false;
	}

}

/*
 * ListView with a header that is pulled down to refresh and an optional footer that loads more.
 * Finger travel moves the state among DONE, PULL and RELEASE; releasing in RELEASE enters
 * REFRESHING and calls onRefresh, and the caller must call onRefreshComplete to return to DONE.
 * Reaching the last row when scrolling stops, or tapping the footer, calls onLoadMore, and the
 * loading flag blocks pulls and further loads until onLoadMoreComplete. updateHeader draws the
 * header for the current state.
 */
package com.zaldavex.library.widget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldavex.library.R;

/** 下拉刷新、滑到底部加载更多的 ListView */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部下拉距离之比 */
	private static final int RATIO = 3;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private View footView;
	/**
	 * Natural height of the header, measured in the constructor; the header is hidden with a top
	 * padding of -headHeight.
	 */
	private int headHeight;

	/**
	 * One of the four state constants; REFRESHING blocks both new pulls and load-more.
	 */
	private int state = DONE;
	/**
	 * True from the start of onLoadMore until onLoadMoreComplete; while it is true, pulls and
	 * further loads are ignored.
	 */
	private boolean loading;
	/**
	 * Tracks whether footView is attached, so the footer is added or removed only on a real
	 * change.
	 */
	private boolean loadMoreEnable;
	/**
	 * Y where the pull began, or -1 while the gesture has not reached the top of the list.
	 */
	private float startY = -1;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.pull_to_refresh_head, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// 构造时测量头部高度，不依赖布局
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Must be known before the header is first hidden, since updateHeader uses it as the
		// negative padding.
		headHeight = headView.getMeasuredHeight();
		// false makes the header unselectable.
		addHeaderView(headView, null, false);
		footView = inflater.inflate(R.layout.pull_to_refresh_foot, this, false);
		// The footer is built once here but attached only when setLoadMoreEnable(true) is called.
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(this);
		// state is still DONE, so this hides the header above the first row.
		updateHeader();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setLoadMoreEnable(boolean enable) {
		// The guard stops the same footer from being added twice or removed when it is not there.
		if (enable != loadMoreEnable) {
			loadMoreEnable = enable;
			if (enable) {
				addFooterView(footView, null, false);
			} else {
				removeFooterView(footView);
			}
		}
	}

	/** 显示正在刷新并回调 onRefresh() */
	public void clickRefresh() {
		// Can also be called from code to start a refresh without a gesture; it shows the spinner
		// at full header height before calling back.
		state = REFRESHING;
		updateHeader();
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		// Ignored unless a refresh is running, so a stray call cannot reset a pull in progress.
		if (state == REFRESHING) {
			state = DONE;
			lastUpdatedTextView.setText("最近更新:"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
			updateHeader();
		}
	}

	public void onLoadMoreComplete() {
		loading = false;
	}

	private void loadMore() {
		// A refresh or a running load blocks this; without a listener nothing happens and loading
		// stays false.
		if (loadMoreEnable && !loading && state != REFRESHING && loadMoreListener != null) {
			loading = true; // 先置位，onLoadMore() 中可同步调用 onLoadMoreComplete()
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount and getLastVisiblePosition include header and footer rows, so once the load
		// footer is attached it is the row whose visibility triggers this.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch that starts while the first row is showing can pull; otherwise startY
			// is -1.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that scrolls back to the top mid-move starts its pull from the current Y.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0 && state != REFRESHING && !loading) {
				// Finger travel is divided by RATIO: with an 80 px header, 240 px gives dy 80 and
				// reaches RELEASE, 150 px gives 50 and stays PULL, and upward travel gives DONE.
				int dy = (int) (ev.getY() - startY) / RATIO;
				int newState = dy <= 0 ? DONE : (dy >= headHeight ? RELEASE : PULL);
				if (newState != state) {
					state = newState;
					updateHeader();
				}
				if (state != DONE) {
					// Top padding of dy - headHeight reveals the header as the finger moves: dy 50
					// with an 80 px header gives -30, showing 50 px; setSelection(0) keeps the
					// list pinned to the top while the header grows.
					headView.setPadding(0, dy - headHeight, 0, 0);
					setSelection(0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// Releasing past the threshold starts the refresh, and a shorter pull snaps the header
			// back to hidden.
			if (state == RELEASE) {
				clickRefresh();
			} else if (state == PULL) {
				state = DONE;
				updateHeader();
			}
			break;
		}
		// The event still goes to ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	/** 根据状态更新头部 */
	private void updateHeader() {
		switch (state) {
		case PULL:
		case RELEASE:
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			// The arrow turns 180 degrees once the pull is far enough to refresh.
			arrowImageView.setRotation(state == RELEASE ? 180 : 0);
			tipsTextView.setText(state == RELEASE ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			break;
		case REFRESHING:
			// Zero padding shows the whole header while the spinner runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		default:
			// Negative padding equal to the header height moves the header fully above the list.
			headView.setPadding(0, -headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}
}

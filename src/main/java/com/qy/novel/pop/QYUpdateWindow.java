/*
 * App update prompt shown as a popup. The constructor inflates the layout, and ButterKnife fills
 * the view fields and wires both buttons; after that, setters write the version, size, release
 * notes and commit label. The close and commit buttons only forward to the CloseListener and
 * CommitListener set by the caller, and neither dismisses the window itself. lockForUpdate makes
 * the prompt non-closable by hiding close and disabling cancel.
 */
package com.qy.novel.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qy.novel.R;

/**
 * 更新窗口
 */

public class QYUpdateWindow extends BasePopupWindow {
    private CommitListener commitListener;
    private CloseListener closeListener;

    @BindView(R.id.pop_update_notification_btn_close)
    public ImageView mBtnClose;
    @BindView(R.id.pop_update_notification_btn_commit)
    public TextView mBtnCommit;
    @BindView(R.id.pop_update_notification_content)
    public TextView mContent;

    @BindView(R.id.tv_app_size)
    public TextView mTvAppSize;
    @BindView(R.id.tv_app_version)
    public TextView mTvAppVersion;
    /**
     * Starts false; only lockForUpdate sets it, and nothing here resets it.
     */
    public boolean locked = false;


    /**
     * Hides the close button, disables cancel and sets locked to true; the window can then no
     * longer be closed by the user. Call it only after construction, since it uses bound views.
     */
    public void lockForUpdate() {
        mBtnClose.setVisibility(View.GONE);
        setCancelable(false);
        locked = true;
    }


    public QYUpdateWindow(Context context) {
        super(context);
        // Taps outside the window do not pass through as outside touches.
        setOutsideTouchable(false);
        initView();
    }


    /**
     * This must run before any setter, because the setters write to fields that ButterKnife fills
     * here; the constructor calls it for that reason.
     */
    void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_ph_update_window, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
    }

    public void setAppVersion(String version) {
        mTvAppVersion.setText(version);
    }

    public void setAppSize(String appSize) {
        mTvAppSize.setText(appSize);
    }


    public void setContent(String[] releaseNotes) {
        // A null or empty array shows the built-in default notes.
        if (releaseNotes == null || releaseNotes.length <= 0) {
            mContent.setText("新版本特性\n1.一些关于用户体验的常规更新.");
        } else {
            StringBuffer buffer = new StringBuffer();
            // Lines are joined with "\n" and no trailing newline: ["a","b","c"] becomes "a\nb\nc".
            // A null entry is appended as the text "null".
            for (int i = 0, length = releaseNotes.length; i < length; i++) {
                String line = releaseNotes[i];
                buffer.append(line);
                if (i == length - 1) {
                    break;
                }
                buffer.append("\n");
            }
            mContent.setText(buffer.toString());
        }
    }

    @OnClick(R.id.pop_update_notification_btn_close)
    public void closeUpdateNotification(View view) {
        // With no listener set, tapping close does nothing visible.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @OnClick(R.id.pop_update_notification_btn_commit)
    public void commitUpdateNotification(View view) {
        if (commitListener != null) {
            commitListener.onCommit();
        }
    }

    public void setCommitText(String content) {
        // A null label keeps the current button text.
        if (content != null && mBtnCommit != null)
            mBtnCommit.setText(content);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setCommitListener(CommitListener commitListener) {
        this.commitListener = commitListener;
    }

    public interface CommitListener {
        void onCommit();
    }

    public interface CloseListener {
        void onClose();
    }
}

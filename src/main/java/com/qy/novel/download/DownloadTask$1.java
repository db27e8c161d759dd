package com.qy.novel.download;

/**
 * Saves the task's download record on its own thread. Set task and url before start.
 */
class DownloadTask$1 extends Thread {
	String url;
	DownloadTask task;

	DownloadTask$1() {
	}

	@Override
	public void run() {
		DownloadManager.saveRecord(this.task.context, this.url,
				this.task.targetFile.getAbsolutePath(), this.task.contentType);
	}
}

/*
 * Runs level three's timing on a background thread: it shows 15 randomly chosen cached images for
 * a second each, then counts elapsedTime while the view waits for a tap. It writes the view's
 * fields directly and uses postInvalidate because it is not on the UI thread.
 */
package com.weltevan.scary.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.weltevan.scary.state.GameFlags;

//========== 第三关计时开始结束线程 ==========
final class TimerThread extends Thread {

	final LevelThreeGameView view;

	TimerThread(LevelThreeGameView gameView) {
		this.view = gameView;
	}

	@Override
	public final void run() {
		// 获取图片缓存里的索引
		List<Integer> trialColorIds = new ArrayList<Integer>();
		for (Integer colorId : view.bitmapCache.keySet()) {
			trialColorIds.add(colorId);
		}

		// 打乱索引顺序
		Collections.shuffle(trialColorIds);

		// 随机选择15个索引
		List<Integer> trialColorIdSublist = trialColorIds.subList(0, 15);
		for (Integer colorId : trialColorIdSublist) {
			// An id met while the game is inactive is skipped without the one-second wait.
			if (this.view.gameActive) {
				// 保存当前图片和当前索引，设置开始时间
				this.view.currentImage = this.view.bitmapCache.get(colorId);
				this.view.currentColorResId = colorId;
				this.view.startTime = System.currentTimeMillis();

				// 睡眠1秒
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}

				// 强制刷新屏幕
				this.view.postInvalidate();
			}
		}

		// 开始计时
		LevelThreeGameView.startTiming(view);
		while (this.view.waitingForTap) {
			if (this.view.gameActive) {
				// Counts ticks rather than clock time: one per pass plus a 1 ms sleep, so 3000
				// ticks take at least three seconds.
				this.view.elapsedTime += 1;

				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}

				// 超时处理
				if (this.view.elapsedTime > 3000) {
					LevelThreeGameView.onTimeout(this.view);
					// showLimit is set by a back press in LevelThreeActivity; a timeout then skips
					// endLevel, and the flag is reset either way.
					if (!GameFlags.showLimit) {
						GameFlags.isEarly = false;
						this.view.endLevel(false, this.view.elapsedTime);
					}
					GameFlags.showLimit = false;
				}
			}
		}
		LevelThreeGameView.endTiming(view);
	}

}

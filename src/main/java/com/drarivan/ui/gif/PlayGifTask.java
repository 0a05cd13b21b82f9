/*
 * Loops a GIF's frames on an ImageView by reposting itself. start() posts the task, and each run()
 * shows the current frame and schedules the next one after that frame's delay. stop() cancels the
 * pending post, recycles every frame bitmap and drops both references.
 */
package com.drarivan.ui.gif;

import android.widget.ImageView;

import com.drarivan.ui.gif.GifHelper.GifFrame;

/**
 * 功能描述：播放gif的任务
 * 
 */
public class PlayGifTask implements Runnable {

	ImageView iv;
	GifHelper.GifFrame[] frames;
	int i = 0;
	public boolean isStart=false;

	public PlayGifTask() {
	}
	public PlayGifTask(ImageView iv, GifFrame[] frames) {
		super();
		this.iv = iv;
		this.frames = frames;
	}

	@Override
	public void run() {
		// A null frame ends the loop, because nothing is reposted.
		if (frames[i] != null) {
			if(!frames[i].image.isRecycled()){
				iv.setImageBitmap(frames[i].image);
			}
			
			// The delay is read from the current frame before i advances, and the modulo then
			// wraps it: with 3 frames, index 2 becomes 3 and then 0.
			iv.postDelayed(this, frames[i++].delay);
			i = i % frames.length;
			isStart=true;
		}

	}

	public void start() {
		iv.post(this);
	}

	public void stop() {
		isStart=false;
		if(iv!=null){
			iv.removeCallbacks(this);
		}
		
		iv = null;
		if (frames != null) {
			for(GifFrame f:frames){
				if(f!=null&&f.image!=null&&!f.image.isRecycled()){
					f.image.recycle();
					f.image=null;
				}
			}
			frames = null;
		}
		

	}
	public ImageView getIv() {
		return iv;
	}

	public void setIv(ImageView iv) {
		this.iv = iv;
	}

	public GifFrame[] getFrames() {
		return frames;
	}

	public void setFrames(GifFrame[] frames) {
		this.frames = frames;
	}

	public boolean isStart() {
		return isStart;
	}
	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

}

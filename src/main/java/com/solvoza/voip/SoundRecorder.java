/*
 * Captures microphone audio on its own thread and turns each 20 ms frame into an encoded payload
 * for the call session. The constructor picks a capture rate from the device's minimum buffer
 * sizes and starts recording at once. run() reduces every frame to 160 samples at 8 kHz, runs it
 * through JitterBuffer.MicSound, noise suppression and the encoder, and passes the result to
 * CallSession. After 150 frames it broadcasts whether any non-zero sample was heard. free() stops
 * the loop and waits on a shared thread counter until run() has released the recorder.
 */
package com.solvoza.voip;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.solvoza.MyApplication;

public class SoundRecorder extends Thread {
	
	/**
	 * Set false once recording starts and true again by the first full read, or on any 8k or 16k
	 * frame.
	 */
	public static boolean m_soundCaptured = true;
	
	/**
	 * Intent action of the one-time broadcast that reports whether the microphone produced sound.
	 */
	public static String RECORD_AUDIO_CHECK = "com.com.cbcall.Check";
	
    protected AudioRecord m_recorder = null;
    protected volatile boolean m_stop = false;
    /**
     * Raised and lowered by run(); free() polls it so it returns only after the recorder is
     * released.
     */
    protected volatile int m_threads = 0;
    /**
     * When true, each frame is replaced by zeros before processing, so the call keeps sending
     * frames.
     */
    protected boolean m_silence = false;
    
    /**
     * Frame length is in bytes of 16-bit mono PCM: 320 at 8 kHz, 640 at 16 kHz, 1920 at 48 kHz,
     * each 20 ms.
     */
    protected int m_framelen, m_rate;

    public SoundRecorder() {
    	int bufsize48k = AudioRecord.getMinBufferSize(48000,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
    	int bufsize8k = AudioRecord.getMinBufferSize(8000,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);    	
    	int bufsize16k = AudioRecord.getMinBufferSize(16000,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
    	int bufsize32k = AudioRecord.getMinBufferSize(32000,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
    	
    	int bufsize = AudioRecord.ERROR;
    	int framelen = 320;
    	int rate     = 8000;
    	int nMinSize48 = bufsize48k / 6;
    	System.out.println("SoundRecorder construct, min 8k="+bufsize8k+",min 16k="+bufsize16k+",min 32k="+bufsize32k+",min 48k="+bufsize48k);
    	// Uses 8 kHz when its minimum buffer is exactly a sixth of the 48 kHz one; otherwise a
    	// small 48 kHz minimum (below 1920) picks 16 kHz if that rate is valid, else 8 kHz, and
    	// any other case records at 48 kHz.
    	if (bufsize8k==(nMinSize48)){
    		bufsize = bufsize8k;
    		framelen = 320;
    		rate     = 8000;
    		
    	}else if(bufsize48k<1920){
        	if (bufsize16k>0){    		
	    		bufsize = bufsize16k;
	    		framelen = 640;
	    		rate     = 16000;
        	}else{
	    		bufsize = bufsize8k;
	    		framelen = 320;
	    		rate     = 8000;       		
        	}
    	}else{
    		bufsize = bufsize48k;
    		framelen = 1920;
    		rate     = 48000;    		
    	}
    	
    	if (framelen==320 && bufsize<bufsize8k){
    		bufsize = bufsize8k;
    	}
    	if (framelen==640 && bufsize<bufsize16k){
    		bufsize = bufsize16k;
    	}
    	if (framelen==1920 && bufsize<bufsize48k){
    		bufsize=bufsize48k;
    	}
        m_recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT,   bufsize);
        // Recording starts here, so bytes accumulate before the thread runs.
        m_recorder.startRecording();
        m_soundCaptured = false;
        m_framelen = framelen;
        m_rate = rate;

        System.out.println("Create Audio Recorder, rate="+rate+", bufsize="+bufsize);
    }

    public boolean getSilence() { return m_silence; }
    public void setSilence(boolean s) { m_silence = s; }

    public void run() {
    	byte[] payload = new byte[20];
    	byte[] pcm    = new byte[320];
    	byte[] echo   = new byte[320];
    	byte[] temp   = new byte[320];
    	byte[] capture = new byte[m_framelen];
    	short sample = 0;
    	int iPackets = 0;
    	
    	NS ns = new NS();
    	ns.Init(2);
    	
    	AudioCodec codec = new AudioCodec();
    	codec.EncoderInit();

        m_threads ++;
		while(!m_stop) {
        	
			// Reads one whole frame per pass; the downsampling below assumes capture holds a full
			// frame.
			int n = m_recorder.read( capture, 0, m_framelen );
			if(n == m_framelen){
				m_soundCaptured = true;
			}
			
			
			if (m_framelen==320){
		        m_soundCaptured = true;
			    if (!m_silence) {
			        for(int i=0; i<160; i++) {
			    		pcm[i*2]   = capture[i*2];
			    		pcm[i*2+1] = capture[i*2+1];
					}
				}
				else {
			        for(int i=0; i<160; i++) {
			        	pcm[i*2]   = 0;
			        	pcm[i*2+1] = 0;
			    	}
				}
	        } else if (m_framelen==640) {
	        	m_soundCaptured = true;
	    	    if (!m_silence) {
			        // Keeps every second 16-bit sample (byte offsets 0, 4, 8, …), halving 16 kHz
			        // to 8 kHz.
			        for(int i=0; i<160; i++) {
			        	pcm[i*2]   = capture[i*4];
			        	pcm[i*2+1] = capture[i*4+1];
			        }
				}
				else {
			        for(int i=0; i<160; i++) {
			        	pcm[i*2]   = 0;
			        	pcm[i*2+1] = 0;
			    	}
				}
	    		
	        } else {// 1920
			    if (!m_silence) {
			        for(int i=0; i<160; i++) {//48000-->8000   6:1
			        	// Keeps every sixth sample: i=1 copies bytes 12 and 13.
			        	pcm[i*2]   = capture[i*12];
			        	pcm[i*2+1] = capture[i*12+1];			        	
				    }
				}
				else {
					for(int i=0; i<160; i++) {
			        	pcm[i*2]   = 0;
			        	pcm[i*2+1] = 0;
					}	    		
				}
	        }
			
			// 检测是否有声音
			if (iPackets<150){
				// During the first 150 frames (3 s at 20 ms each), remembers the last non-zero
				// sample built from each byte pair.
				for(int i=0; i<160; i++) {
			    	short s = (short) pcm[i*2];
			    	s = (short) (s<<8);
			    	s = (short) (s | pcm[i*2+1]);
			    	if (s!=0){
			    		sample = s;
			    	}
				}
			}
			
			iPackets ++;
			if (iPackets==150) {
				Intent i = new Intent( RECORD_AUDIO_CHECK );
            	// A sample still zero after 150 frames means no sound was captured and the report
            	// is "bad".
            	if (sample==0){
            		i.putExtra("status", "bad");
            	}else{
            		i.putExtra("status", "ok");
            	}     	
            	// 发送广播信息
            	MyApplication.getApp().sendBroadcast(i);
			}
			

    	    // The 8 kHz frame goes through JitterBuffer.MicSound; its output in echo is what gets
    	    // noise-suppressed, encoded into the 20-byte payload and recorded locally.
    	    JitterBuffer.MicSound(pcm, echo);
    	    ns.Process(echo, temp);
    		codec.Encoder(temp, payload);
    		
    		//本地录音
    		if (PhoneRecorder.getTheInstance()!=null)
    			PhoneRecorder.getTheInstance().pushMic(echo);
    		
    		CallSession.onSoundCapture(payload); 
    	}
        // Errors while stopping or releasing are ignored so the counter below is still lowered.
        try {
            m_recorder.stop();
            m_recorder.release();
            m_recorder = null;
        }
        catch(Exception ex) {
	    }
    	ns.Free();
		System.out.println("### Sound Recorder Thread Exit");
        m_threads --;
    }

    public void free() {
        // Only the first call sets the flag and waits; later calls return at once.
        if(!m_stop) {
			m_stop = true;
            while(m_threads > 0) {
                try { Thread.sleep(20); } catch(Exception e) { }
            }
        }
    }
}

package com.obvivex.adsdk2.iter;

/**
 * The identification information comes back 
 *
 */
public interface IADRecognitionListener {

	/**
	 * Delivers the recognition result
	 * 
	 * @param results
	 */
	public void onRecognizeResults(String results);

}

package com.sybevel.photoCleaner;

public class Constants {

	// START / CHANGE FOR DIFFERENT VERSIONS
	// ////////////////////////////////////////////////////////////////////

	public enum Type {
		/**
		 * Build editions; type below picks this build's edition.
		 */
		FREE, PAID
	}

	// SET CURRENT TYPE HERE

	public static final Type type = Type.PAID;

	// END / CHANGE FOR DIFFERENT VERSIONS
	// ///////////////////////////////////////////////////////////////////////

}

/*
 * Holds one section's name, its total size kept as a ready string, and its file count, set in the
 * constructor and read through getters.
 */
package com.sybevel.photoCleaner.Model;

public class SectionInfo {
    String sectionName;
	String totalSize;
	int numFiles;

	public SectionInfo(String sectionName, String totalSize, int numFiles){
		this.sectionName = sectionName;
		this.totalSize = totalSize;
		this.numFiles = numFiles;
	}
	
	public String getSectionName(){ return sectionName;}
	public String getTotalSize(){ return totalSize;}
	public int getNumFiles(){ return numFiles;}
}

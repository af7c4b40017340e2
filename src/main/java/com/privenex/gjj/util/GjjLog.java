/*
 * Appends timestamped lines to text files relative to the working directory. catchFlyBomb writes
 * to a file under the workflow directory named by the numeric id, delFlyBomb deletes that same
 * file, and write appends to gjjLog.log. Each method catches Exception and only prints its stack
 * trace, so a failed write or delete does not reach the caller.
 */
package com.privenex.gjj.util;

import com.privenex.common.util.Datelet;

import java.io.File;
import java.io.FileWriter;

public class GjjLog {

	   public static void catchFlyBomb(long flyBombId,String info) {
	        // The true argument opens the file in append mode. If the workflow directory is
	        // absent, FileWriter throws and the line goes only to the catch below.
	        try (FileWriter LogFileWrite = new FileWriter("workflow/" + flyBombId,true)) {
	            LogFileWrite.write(Datelet.getCurrentDateTime() + " " + new String(info.toString()));
	            LogFileWrite.write(System.getProperty("line.separator"));
	            LogFileWrite.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	   
	   public static void delFlyBomb(long flyBombId){
		   try{
	            File file=new File("workflow/" + flyBombId);
	            file.delete();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	   }
		
	   public  static void write(Object info) {
	    	// A null info is skipped silently. catchFlyBomb has no such check, so there a null
	    	// info throws inside the try and is only printed.
	    	if (info == null) {
	            return;
	        }
	        try (FileWriter LogFileWrite = new FileWriter("gjjLog.log",true)) {
	            LogFileWrite.write(Datelet.getCurrentDateTime() + " " + Datelet.getCurrentDateTime() + " " + new String(info.toString()));
	            LogFileWrite.write(System.getProperty("line.separator"));
	            LogFileWrite.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
}

package com.privenex.portal.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipManager {

  // Declare variables
  private ZipOutputStream zos;
  private ZipFile zipFile;
  private boolean _debug = true;
  
  // Constructor
  public ZipManager() {
	}

  /**
   * Private method that sets the zip output stream
   * @param file  the file to create the zip archive
   * @throws IOException 
   */
  private void setZipOutputStream(File file) 
  throws IOException {
    this.zos = new ZipOutputStream(
        new FileOutputStream(file));
  }
  
  /**
   * Private method that sets the zip file
   * @param zipfile the zip file to set
   * @throws IOException 
   */
  private void setZipFile(File zipfile) 
  throws IOException {
    this.zipFile = new ZipFile(zipfile);
  }
  
  /**
   * Create a zip archive with the list of files provided.
   * @param filename array of filenames to zip
   * @param _target  the path of the archive to create
   * @throws ZipException 
   */
  public void compressFiles(String[] filename, String _target) 
  throws ZipException {
    try {
      File target = new File(_target);
      setZipOutputStream(target);

      // For each file, compress it and put it in the 
      // archive
      File file;
      for(int i=0;i<filename.length;i++) {
        file = new File(filename[i]);
        _compressFile(zos,file,"");
      }
      
      // Close the connection and clean up
      zos.close();
    } catch (IOException e) {
      throw new ZipException(e.getMessage());
    } finally {
      if (zos != null) {
        try { zos.close(); } catch (IOException ce) { }
      }
    }
  }
  
  /**
   * Compress the given directory with all its files.
   * @param _source name of the directory to compress
   * @param _target target archive name to create
   * @throws ZipException 
   */
  public void compressDirectory(String _source,String _target) 
  throws ZipException {
    try {
      File source = new File(_source);
      File target = new File(_target);
      
      setZipOutputStream(target);
      _compressDirectory(source,"");
      zos.close();
    } catch (IOException e) {
      throw new ZipException(e.getMessage());
    } finally {
      if (zos != null) {
        try { zos.close(); } catch (IOException ce) { }
      }
    }
  }
  
  /**
   * Recursive method to compress all the files and 
   * directories in the given directory.
   * @param directory  the directory to compress
   * @param parent   the parent directory in the archive
   * @throws ZipException 
   */
  private void _compressDirectory(File directory,String parent)
  throws ZipException {
    // Prepare the list of files and directories
    try {
      ArrayList fileList = new ArrayList();
      ArrayList dirList = new ArrayList();
      File[] entityList = directory.listFiles();
      
      for(int i=0;i<entityList.length;i++) {
        if(entityList[i].isDirectory()) {
          dirList.add(entityList[i]);
        } else {
          fileList.add(entityList[i]);
        }
      }

      String parentName = parent + directory.getName() + "/";

      // Prepare the ZipEntry for the current folder before
      // putting the files in there
      ZipEntry dirZipEntry = new ZipEntry(parentName);
      zos.putNextEntry(dirZipEntry);
      zos.closeEntry();

      // List each file
      Iterator fi = fileList.iterator();
      while(fi.hasNext()) {
        File file = (File)fi.next();
        _compressFile(zos,file,parentName);
      }
      
      // Recurse throught the directories
      Iterator di = dirList.iterator();
      while(di.hasNext()) {
        File dir = (File)di.next();
        _compressDirectory(dir,parentName);
      }
    } catch(IOException e) {
      throw new ZipException(e.getMessage());
    }
  }

  
  /**
   * Method that takes the source file name and the target
   * archive name to zip the given file.
   * @param _source source of the file
   * @param _target target archive name to create
   * @throws ZipException 
   */
  public void compressFile(String _source,String _target) 
  throws ZipException {
    // Prepare the source and target files
    try {
      File source = new File(_source);
      File target = new File(_target);
      
      setZipOutputStream(target);
      _compressFile(zos,source,"");
      zos.close();
    } catch (IOException e) {
      throw new ZipException(e.getMessage());
    } finally {
      if (zos != null) {
        try { zos.close(); } catch (IOException ce) { }
      }
    }
  }
  
  /**
   * Private method to perform the zip action on the given file using
   * the given zip output stream and the given folder parent. Exception
   * are sent to the parent to be treated.
   * @param zos   the zip output stream
   * @param inputFile the file to zip
   * @param parent  the parent directory of the file to zip
   * @throws ZipException 
   */
  private void _compressFile(ZipOutputStream zos, File inputFile, String parent) 
  throws ZipException {
    try {
      
      byte[] b = new byte[1024*64];
      // Prepare the file input stream
      FileInputStream fis = new FileInputStream(inputFile);
      try {
      ZipEntry fileEntry = new ZipEntry(
          parent + inputFile.getName());
      zos.putNextEntry(fileEntry);
      // Write the input stream to the 
      // archive
      int n;
      while( (n=fis.read(b)) != -1) {
        zos.write(b,0,n);
      }
      
      // Close the zip entry and the input stream
      zos.closeEntry();
      } finally {
        fis.close();
      }
    } catch(IOException e) {
      throw new ZipException(e.getMessage());
    }
  }
  
  /**
   * Get a list of archive entries in the given archive name.
   * @param source  the name of the archive
   * @return    list of archive entries
   * @throws ZipException 
   */
  public List list(File source) 
  throws ZipException {
    List zipList = new ArrayList();
    try {
      // Prepare the file and the list
      setZipFile(source);
      try {
      Enumeration fileList = zipFile.entries();
      
      // For each entries, list them in the list.
      while(fileList.hasMoreElements()) {
        ZipEntry fileEntry = (ZipEntry)fileList.nextElement();
        if(fileEntry.isDirectory())
          continue;
        zipList.add(fileEntry);
      }
      
      // Return the populated list
      return zipList;
      } finally {
        zipFile.close();
      }
    } catch (IOException e) {
      throw new ZipException(e.getMessage());
    }
  }
  
  /**
   * Extracts the given zip archive to the destination directory.
   * @param source  the archive to extract
   * @param destination the destination directory for the extracted files
   * @throws ZipException 
   */
  public void decompressFile(File source,File destination) 
  throws ZipException {
    try {
      // Declare the buffer and make sure the destination is a directory
      byte[] b = new byte[1024*64];

      if(destination.exists()) {
        if(! destination.isDirectory()) {
          throw new IOException("Destination is not a directory");
        }
      } else {
        destination.mkdir();
      }
      
      // Prepare the list of files to extract after the
      // directories are created. Also set the
      // the zip file and the enumeration list.
      List zipList = new ArrayList();
      setZipFile(source);
      try {
      Enumeration fileList = zipFile.entries();
      
      // Get all the directory information first and then load the
      // rest of the files
      while(fileList.hasMoreElements()) {
        ZipEntry fileEntry = (ZipEntry)fileList.nextElement();
        if(fileEntry.isDirectory()) {
          File tmpFile = resolveEntry(destination, fileEntry.getName());
          tmpFile.mkdirs();
        } else {
          zipList.add(fileEntry);
        }
      }
      
      // Start the loop to extract the contents of each 
      // of the modules found
      Iterator i = zipList.iterator();
      while(i.hasNext()) {
        ZipEntry e = (ZipEntry)i.next();
        
        File inflatedFile = resolveEntry(destination, e.getName());
        inflatedFile.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(inflatedFile);
        try {

        // Open the input stream from the zip file
        InputStream is = zipFile.getInputStream(e);
        try {
        // Read this till end of file and close the streams
        if(_debug) { System.out.println("Extracting file: " + e.getName()); }
        int n;
        while((n = is.read(b)) != -1) {
          fos.write(b,0,n);
        }
        
        } finally {
          is.close();
        }
        } finally {
          fos.close();
        }
      }
      } finally {
        zipFile.close();
      }
    } catch(Exception e) {
      e.printStackTrace();
      throw new ZipException(e.getMessage());
    }
  }

  /**
   * Resolves an archive entry name against the destination directory and
   * makes sure the result stays inside that directory.
   * @param destination the destination directory
   * @param name  the entry name
   * @return    the file for the entry
   * @throws IOException 
   */
  private static File resolveEntry(File destination, String name)
  throws IOException {
    File file = new File(destination, name);
    String base = destination.getCanonicalPath();
    String path = file.getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    if(!path.equals(base) && !path.startsWith(prefix)) {
      throw new IOException("Entry is outside of the destination directory: " + name);
    }
    return file;
  }

  /**
   * Append a file in the archive.
   * @param source  the archive source
   * @param appendedFile the file to append
   * @throws ZipException 
   */
  public void appendZipFile(File source, File appendedFile) 
  throws ZipException {
    try {
      byte[] b = new byte[1024];
      // Link the zip file
      setZipFile(source);
      
      // Add the current files to the list
      List zipList = new ArrayList();
      Enumeration e = zipFile.entries();
      while(e.hasMoreElements()) {
        ZipEntry entry = (ZipEntry)e.nextElement();
        zipList.add(entry);
      }
      
      // Create a new file to copy the content of the 
      // zip archive including the new appended file
      File newFile = new File("tmp.zos");
      setZipOutputStream(newFile);
      
      // Copy all the data to a temorary file with the 
      // appended file included.
      for(int i=0;i<zipList.size();i++) {
        ZipEntry item = (ZipEntry)zipList.get(i);
        ZipEntry newItem = new ZipEntry(item.getName());
        zos.putNextEntry(newItem);
        InputStream in = zipFile.getInputStream(item);

        int n;
        while ((n = in.read(b)) != -1) {
          zos.write(b,0,n);
        }
        
        in.close();
        zos.closeEntry();
      }
      
      // Get the appended file
      ZipEntry newItem = new ZipEntry(appendedFile.getName());
      zos.putNextEntry(newItem);
      
      // Copy the appended file into the archive
      InputStream in = new FileInputStream(appendedFile);

      int n;
      while ((n = in.read(b)) != -1) {
        zos.write(b,0,n);
      }
      
      in.close();
      zipFile.close();
      zos.closeEntry();
      zos.close();
      
      // Remove original file and replace with new one
      source.delete();
      newFile.renameTo(source);
    } catch(Exception ze) {
      ze.printStackTrace();
      throw new ZipException(ze.getMessage());
    }
  }
}

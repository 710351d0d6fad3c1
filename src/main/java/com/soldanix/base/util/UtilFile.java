/*
 * Helpers that copy a stream into a file, create a directory path and read a whole file into a
 * byte array. Both copying methods gather all data in memory in 1024-byte reads through a
 * ByteArrayOutputStream before handing it on. Failures are printed, not thrown, and show up to the
 * caller as a false return or an empty array.
 */
package com.soldanix.base.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UtilFile {

    /**
     * 读取流信息到对应路径中
     */
    public static boolean saveFile(InputStream is, String fileName) {
        // A null stream gives false without touching the file system.
        if (is != null) {
        	File dir = new File(fileName);
        	// mkdirs creates every missing parent and also a directory at fileName itself; the
        	// exists check below deletes that empty directory so createNewFile can put a file
        	// there.
        	dir.mkdirs();
        	File file = new File(fileName);
			try  {
               
				if(file.exists()){
                	 //delete file , if fileName is exist
               	   file.delete();
                }
				file.createNewFile();

                // read the input to ByteArrayOutputStream
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte data[] = new byte[1024];
                int count = -1;
                // read returns -1 at end of stream, and each pass copies only the count bytes
                // actually read, so a short last read adds no stale bytes.
                while ((count = is.read(data)) != -1){
                	byteArrayOutputStream.write(data, 0, count);
                }

                // write the data to cache file
                FileOutputStream fileOutputStream = new FileOutputStream(file,false);
                // The stream is closed also when the write fails and false is returned.
                try {
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }

                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
    
    /**
     * 根据文件路径创建文件夹
     */
    public static boolean createFolder(String folderName){
    	File file = new File(folderName);
    	// mkdirs also returns false when the directory already exists, so false does not always
    	// mean it could not be made.
    	return file.mkdirs();
    }
    
    /**
     * 将文件转化为二进制
     */
    public static byte[] convertFileToByte(String path)
	 {
		  ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		  byte[] buffer = new byte[1024];
		  // Starts as a zero-length array, so a missing file or a read error returns an empty
		  // array, never null.
		  byte[] result = new byte[0];
		  FileInputStream inputStream = null;
		  try {
			  inputStream = new FileInputStream(path);
			  while (true)
			  {
				   int length = inputStream.read(buffer);
				   if (length == -1)
				   {
					    // End of file reached: the collected bytes become the result and both
					    // streams are closed before returning.
					    result = outputStream.toByteArray();
					    inputStream.close();
					    outputStream.close();
					    return result;
				   }
				   outputStream.write(buffer, 0, length);
			  }
		  } catch (FileNotFoundException e) {
			  e.printStackTrace();
		  }catch (IOException e){
			  e.printStackTrace();
			  // A read error closes the input stream too.
			  try {
				  inputStream.close();
			  } catch (IOException e1) {
				  e1.printStackTrace();
			  }
		  }
		  return result;
	 }
}

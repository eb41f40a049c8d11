/*
 * Holds a list of strings in memory and, once a file is set, mirrors it to a text file with one
 * entry per line. Until setFile runs, the instance is RAM-only and loading and saving do nothing.
 * setFile creates the file if it is absent and turns persistence on. loadDatabase appends the
 * file's lines to the list, saveDatabase moves the old file to a ".bak" copy before rewriting it,
 * and resetDatabase clears memory and then either reloads from the file or deletes both files.
 */
package net.talvitor.lobbys.utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class Database {

	/**
	 * Stays true until setFile runs, and every file operation checks it first.
	 */
	private boolean _isRAMOnly = true;
	private File _dbFile;
    private ArrayList<String> _memory = new ArrayList<String>();
    
    public Database(String filelocation) throws IOException {
    	this(new File(filelocation));
    }
    
    public Database(String filelocation, String filename) throws IOException {
    	this(new File(filelocation, filename));
    }
    
    public Database(File file) throws IOException {
    	this();
    	setFile(file);
    }
    
    public Database(){}
    
    /**
     * Returns the live list, so changes made by callers alter the stored data.
     */
    public ArrayList<String> getData(){
    	return this._memory;
    }
    
    public String getData(int index){
    	return this._memory.get(index);
    }
    
    /**
     * The returned index is the new entry's position, for example 3 when the list already held
     * three entries.
     */
    public int addData(String data) throws Exception{
    	if(this._memory.add(data))
    		return this._memory.size() - 1;
    	
    	throw new Exception("Failed to add '" + data + "' to database memory.");
    }
    
    public String setData(int index, String data){
    	return this._memory.set(index, data);
    }
    
    public void setData(ArrayList<String> data){
    	this._memory = data;
    }
    
    public String removeData(int index){
    	return this._memory.remove(index);
    }
    
    /**
     * Appends without clearing first, so calling this twice duplicates every line.
     */
    public void loadDatabase() throws IOException{
    	if(!_isRAMOnly){
	    	String read;
	    	BufferedReader stream = new BufferedReader(new FileReader(this._dbFile));
	    	
	        while ((read = stream.readLine()) != null)
	            this._memory.add(read);
	        
	        stream.close();
    	}
    }
    
    public void saveDatabase() throws IOException{
    	if(!_isRAMOnly){
	    	if(this._dbFile.exists()){
	    		// For "db.txt" the backup is "db.txt.bak"; any older backup is deleted first so
	    		// the rename can take its place.
	    		File backup = new File(_dbFile.getAbsolutePath().concat(".bak"));
	    		
	    		if(backup.exists())
	    			backup.delete();
	    		
	    		this._dbFile.renameTo(backup);
	    	}
	    	
	    	BufferedWriter stream = new BufferedWriter(new FileWriter(this._dbFile));
	    	
	    	for(String s : this._memory){
	    		stream.write(s);
	    		stream.newLine();
	    	}
	    	
	       stream.close();
    	}
    }
    
    public void resetDatabase(boolean hard) throws IOException{
    	if(hard && !_isRAMOnly){
			_dbFile.delete();
			(new File(_dbFile.getAbsolutePath().concat(".bak"))).delete();
    	}
    	
    	this._memory.clear();
    	
    	if(!hard)
    		loadDatabase();
    }
    
    public void setFile(File file) throws IOException{
    	this._dbFile = file;
        
    	if(!this._dbFile.exists())
    		_dbFile.createNewFile();
        
        _isRAMOnly = false;
    }
    
    public File getFile(){
		return this._dbFile;
	}
    
    public String getFileLocation(){
    	return _dbFile.getAbsolutePath();
    }
}

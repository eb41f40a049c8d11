/*
 * Plain holder for the five MySQL connection settings. All of them, the port included, are kept as
 * strings, and nothing here checks or combines them.
 */
package net.talvitor.lobbys.data;

/**
 * The settings of a MySQL-Connection, as LobbysMySQL.getConfigMySQLData reads them from the config.
 */
public class MySQLData {
	
	/**
	 * Set once by the constructor; no setters exist, so a new object is needed for new settings.
	 */
	private String
	ip,
	port,
	database,
	user,
	password;
	
	public MySQLData(String ip, String port, String database, String user, String password){
		this.ip = ip;
		this.port = port;
		this.database = database;
		this.user = user;
		this.password = password;
	}
	
	public String getIp(){
		return ip;
	}
	
	public String getPort(){
		return port;
	}
	
	public String getDatabase(){
		return database;
	}
	
	public String getUser(){
		return user;
	}
	
	public String getPassword(){
		return password;
	}
	
}

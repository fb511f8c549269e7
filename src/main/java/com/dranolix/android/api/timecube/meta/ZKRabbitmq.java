/*
 * Holds the settings for a RabbitMQ connection as plain Strings with a getter and setter each:
 * virtual host, login name and password, two SSL passwords and the server addresses.
 */
package com.dranolix.android.api.timecube.meta;

public class ZKRabbitmq {
	/**
	 * vhost stays null until set; nothing here supplies a default.
	 */
	private String vhost;
	private String sslStorePassword;
	private String sslCertPassword;
	private String rabbitmqLoginPassword;
	private String rabbitmqLoginName;
	/**
	 * serverUrlList is one String, not a collection; no splitting into separate addresses is done
	 * here.
	 */
	private String serverUrlList;

	public String getVhost() {
		return vhost;
	}

	public void setVhost(String vhost) {
		this.vhost = vhost;
	}

	public String getSslStorePassword() {
		return sslStorePassword;
	}

	public void setSslStorePassword(String sslStorePassword) {
		this.sslStorePassword = sslStorePassword;
	}

	public String getSslCertPassword() {
		return sslCertPassword;
	}

	public void setSslCertPassword(String sslCertPassword) {
		this.sslCertPassword = sslCertPassword;
	}

	public String getRabbitmqLoginPassword() {
		return rabbitmqLoginPassword;
	}

	public void setRabbitmqLoginPassword(String rabbitmqLoginPassword) {
		this.rabbitmqLoginPassword = rabbitmqLoginPassword;
	}

	public String getRabbitmqLoginName() {
		return rabbitmqLoginName;
	}

	public void setRabbitmqLoginName(String rabbitmqLoginName) {
		this.rabbitmqLoginName = rabbitmqLoginName;
	}

	public String getServerUrlList() {
		return serverUrlList;
	}

	public void setServerUrlList(String serverUrlList) {
		this.serverUrlList = serverUrlList;
	}

	@Override
	public String toString() {
		return "ZKRabbitmq [vhost=" + vhost + ", sslStorePassword="
				+ sslStorePassword + ", sslCertPassword=" + sslCertPassword
				+ ", rabbitmqLoginPassword=" + rabbitmqLoginPassword
				+ ", rabbitmqLoginName=" + rabbitmqLoginName
				+ ", serverUrlList=" + serverUrlList + "]";
	}

}

/*
 * Holds three strings, mac, mi and name, as plain properties with no checks; it implements no
 * interface and is not Serializable.
 */
package com.belvodex.menu.beans;

public class WifiInfoBean
{
	private String mac;
	private String mi;
	private String name;

	public String getMac()
	{
		return mac;
	}

	public String getMi()
	{
		return mi;
	}

	public String getName()
	{
		return name;
	}

	public void setMac(String mac)
	{
		this.mac = mac;
	}

	public void setMi(String mi)
	{
		this.mi = mi;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}

/*
 * Wraps one TCP socket. socketInit connects and builds data streams; socketRead and socketWrite
 * then use those streams, and socketClose releases them. The bSocketConnected flag makes read and
 * write return -1 until a connect succeeds.
 */
package com.syvovio.inface.net.networkdetect;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class NetworkTCPcomm
{
	boolean bSocketConnected = false;
	Socket s;
	OutputStream ops;
	InputStream ips;
	DataOutputStream dos;
	DataInputStream dis;
	Context mContext;
	
	
	public NetworkTCPcomm(Context context){
		mContext = context;
		bSocketConnected = false;
	}
	
	public boolean socketInit(String serverip,int port)
	{
		try
		{
			s = new Socket();
			// Reads on this socket time out after 5 seconds, and the connect below uses the same 5
			// second limit.
			s.setSoTimeout(5 * 1000);
			s.connect(new InetSocketAddress(serverip,port), 5000);
			ips = s.getInputStream();
			ops = s.getOutputStream();
			dos = new DataOutputStream(ops);
			dis = new DataInputStream(ips);
			bSocketConnected = true;
			
		} catch (UnknownHostException e)
		{
			e.printStackTrace();
			return false;
		} catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Reads one line and returns its length; returns -1 when not connected, at end of stream or on
	 * IOException.
	 */
	public int socketRead(String readBuff)
	{
		String readStr = null;
		int ret = -1;
		if(bSocketConnected==false)
			return ret;
		try
		{
			readStr = dis.readLine();
			if (readStr != null)
				ret = readStr.length();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns -1 on every path, including after a successful write; writeBytes sends only the low
	 * byte of each char.
	 */
	public int socketWrite(String writeBuff)
	{
		int ret = -1;
		if(bSocketConnected==false)
			return ret;

		try
		{
			dos.writeBytes(writeBuff);
		} catch (IOException e)
		{

			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * The flag is cleared first, so later reads and writes return -1 even if closing throws; the
	 * streams exist only after a successful socketInit.
	 */
	public void socketClose()
	{
		try
		{
			bSocketConnected = false;
			dos.close();
			dis.close();
			s.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}

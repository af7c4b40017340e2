/*
 * Runs one background thread, started when this class is first initialized, that every
 * lCleaningCycle milliseconds takes at most one finished trace buffer from the shared SSTracePool
 * and appends it to a log file. If writing a buffer fails, it is kept in messageToWrite and
 * retried on the next cycle before anything new is taken from the pool.
 */
package com.privenex.common.exp;

import java.io.IOException;

/**
 * 扫描跟踪信息管理对象, 并将其写入外部文件
 */
public class SSTraceWriter implements Runnable {

	// 跟踪信息处理线程的工作周期
	public static final long lCleaningCycle = 1000; 

	private static SSTraceWriter instance = new SSTraceWriter();
	
	// 向外写入线程
	private Thread thread = null;

	// 缓存对象
	private SSTracePool pool = null;
		
	// 当前需要写入的跟踪信息
	private SSTracePool.TraceMessage messageToWrite = null;
	
	//构造函数
	private SSTraceWriter() {
		System.out.println(this.toString() + "+SSTraceWriter()");
		pool = SSTracePool.getInstance();
		thread = new Thread(this);
		thread.start();
		System.out.println(this.toString() + "-SSTraceWriter()");
	}
	
	// 返回跟踪信息缓存池
	public static SSTracePool getInstance() {
		// Calling this forces class initialization, which builds the singleton and starts the
		// writer thread.
		return instance.pool;
	}

	// 当前跟踪信息输出系统的循环过程
	public void run() {
		for(;;) {
			cycle();
		}
	}
	
	// 跟踪信息处理线程的活动一次循环
	private void cycle() {
		try {
			// An interrupt during the sleep skips this cycle's cleaning, but run() keeps looping.
			Thread.sleep(lCleaningCycle);
			cleaning();
		} catch (InterruptedException ex1) {
			System.out.println(this.toString() + ".cycle() "
					+ "运行中出现InterruptedException异常:");
			ex1.printStackTrace();
		}
	}
	
	// 清理对象
	private void cleaning() throws InterruptedException {		

		String logfile = "c:\\temp\\logging1.txt"; // 日志文件位置

		SSTracePool.TraceMessage message = this.messageToWrite;
		this.messageToWrite = null;

		// A buffer left from a failed write is retried first; only when there is none is the pool
		// asked for a new one.
		if (message == null) message = pool.clear();
		if (message == null) return;
		try {
			if (logfile == null) message.print(null); // 输出到控制台
			else {
				// The file is opened in append mode on each cycle and closed in finally, so
				// successive buffers accumulate in it.
				java.io.FileWriter writer = new java.io.FileWriter(logfile, true);
				try { message.print(writer); } finally { writer.close(); }
			}
		} catch (IOException ex) {
			this.messageToWrite = message;
			System.out.println("在试图向文件'" + logfile 
					+ "'中写入跟踪信息时出现异常, 异常内容如下: ");
			ex.printStackTrace();
			System.out.println("当前未能写入文件的跟踪信息内容如下: ");
			System.out.println(message);
			System.out.println(
					"调试信息缓存类会在 " + 
					SSTraceWriter.lCleaningCycle + " 毫秒后再次重写");
		}
		return;
	}
}

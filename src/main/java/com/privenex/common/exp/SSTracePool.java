/*
 * Keeps a growing pool of per-thread trace buffers that callers fill line by line and a background
 * writer empties. write() gets a buffer for the calling thread's name through get(), appends
 * outside the monitor, then unlocks it with free(). clear() uses remove() to hand out the oldest
 * unlocked buffer that is full, ended or older than lWaitFreeTime, and empties its slot. Every
 * access to the pool and lock arrays goes through the synchronized exec(), so get, free, remove
 * and increase run one at a time. The parallel lock flags, not the monitor, keep a buffer
 * exclusive while text is being appended.
 */
package com.privenex.common.exp;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

/**
 * 跟踪信息管理对象, 本类是一个单例
 */
public class SSTracePool {

	// 创建跟踪信息对象池时对象池的初始容量
	private static final int sizeInitial = 20; 
	// 跟踪对象池容量不够时的扩充值
	private static final int sizeIncrement = 4; 
	
	// 使用跟踪对象 ##########################################################################
	
	// 申请(获得)新的跟踪对象, 此时对象处于锁定状态
	private static final char opGet = 'G'; 
	// 从对象池中取出一条可写出的跟踪对象
	private static final char opRemove = 'R'; 
	// 释放锁定状态
	private static final char opFree = 'F'; 
	
	// 跟踪信息对象在对象池中空闲保持时间(当对象处于空闲状态时)为 10 秒
	public static final long lWaitFreeTime = 1000 * 10; 
	// 跟踪信息对象在对象池中保持锁定状态的最长时间为 60 秒
	public static final long lWaitLockTime = 1000 * 60; 

	// 跟踪信息类别
	// ###################################################################################
	public class TraceMessage {

		// 缓冲区容量设定为一万行
		private static final int nCacheLines = 10000; 
		
		// 本信息是否适合指定的线程申请本信息
		public boolean admit(String threadName) {
			// A buffer is reused only by the thread name it was created for, and only while it is
			// not ended and not full; the reference test is a shortcut before comparing lengths
			// and then contents.
			if(end) return false; // 本信息不可用
			if(lines >= msg.length) return false; // 本缓冲已满
			if(thread == threadName) return true; // 线程名称内存地址相等
			if(thread.length() != threadName.length()) return false;
			if(thread.compareTo(threadName)==0) return true;
			else return false;
		}

		// 写入跟踪信息
		public void write(String text) {
			// get() does not return a full buffer, because admit() rejects it, so through
			// write(Thread, String) this check is not reached.
			if(lines >= msg.length) throw new UnsupportedOperationException("当前对象用于保存调试信息的空间已满");
			msg[lines] = text;
			lines = lines + 1;
		}
				
		// 缓冲区的容量
		public int sizeTotal() {
			return msg.length;
		}

		// 缓冲区当前已写入行数
		public int sizeUsed() {
			return lines;
		}

		// 信息是否已满
		public boolean full() {
			if(lines >= msg.length)return true;
			else return false;
		}

		// 获取发送信息的线程的名称
		public String name() {
			return thread;
		}
		
		// 本消息在调试信息缓存池中的位置
		public int pos() {
			return pos;
		}

		// 发出本消息的绝对时间(自 1970 纪元开始的毫秒数)
		public long time() {
			return time;
		}

		// 当前时间的格式化字符串
		public String timeString() {
			Calendar calendar = Calendar.getInstance();
			return calendar.getTime().toString();
		}

		// 标识本对象是否不再使用了
		public boolean end() {
			return end;
		}
		
		// 打印本调试信息, 内容包括从 0 开始到 sizeUsed() - 1 位置的信息行
		// 如果参数为 null, 则将本对象写入标准控制台(控制台)中
		public void print(FileWriter writer) throws IOException {
			// Each line is followed by the platform line separator; the writer is neither flushed
			// nor closed here, which is left to the caller.
			if(writer==null) {
				for(int c=0; c<lines; c++) System.out.println(msg[c]);
			} else {
				String newlineString = System.getProperty("line.separator");
				for(int c=0; c<lines; c++) {
					writer.write(msg[c]);
					writer.write(newlineString);
				}
			}
		}

		// 属性
		// -------------------------------------------------------------------------------
		// 当前调试信息发送线程的名称
		private String thread = null; 
		
		// 当前调试信息在缓存池中的位置
		private int pos = -1;

		// 是否到达了末尾位置
		private boolean end = false; 
		
		// 发出本消息的绝对时间(自 1970 纪元开始的毫秒数)
		private long time = System.currentTimeMillis(); 

		// 调试信息
		private String msg[] = new String[nCacheLines]; 

		// 当前调试信息有效行数
		private int lines = 0; 

		// 构造函数
		public TraceMessage(String threadName, int newPos) {
			// pos must match the slot index the message is stored in, since free() and remove()
			// index the arrays by it.
			this.thread = threadName;
			this.pos = newPos;
		}
	}

	// 本类的唯一实例
	private static SSTracePool instance = new SSTracePool(sizeInitial);

	private TraceMessage pool[] = null;
	private boolean lock[] = null;
	
	/**
	 * Both arrays always have the same length; lock[c] true means the message in slot c is checked
	 * out by a writer.
	 */
	private SSTracePool(int nSize) {
		this.pool = new TraceMessage[nSize];
		this.lock = new boolean[nSize];
		for(int c=0; c<nSize; c++) {
			this.pool[c] = null;
			this.lock[c] = false;
		}
	}
	
	// 获取本类的唯一实例
	public static SSTracePool getInstance() {
		return instance;
	}
	
	// 跟踪信息写入器
	// -------------------------------------------------------------------------------
	// 指定线程写入指定的跟踪信息
	public void write(Thread thread, String text) {
		// The lock flag set by get() stays on while text is appended outside the synchronized
		// exec, so no other get() or remove() touches this buffer until free() clears it.
		TraceMessage pTrace = exec(SSTracePool.opGet, thread.getName(), null);
		pTrace.write(text);
		exec(SSTracePool.opFree, thread.getName(), pTrace);
	}

	// 跟踪信息清理器
	// -------------------------------------------------------------------------------
	// 在指定的缓冲区中尝试给出一条可用于清除的跟踪信息, 如果没有则返回 null
	public TraceMessage clear() {
		// Returns null when no unlocked buffer qualifies; a returned message is already detached
		// from the pool.
		return exec(SSTracePool.opRemove, null, null);
	}

	// 本方法是要加锁的, 因为可能会有多个线程同时访问这个方法
	// 因此, 调用这个方法时全部参数都是只读的, 不在本方法内修改
	// 否则, 要在各种可能发生冲突的地方加锁
	private synchronized TraceMessage exec(char nOp, String thread, TraceMessage pTrace) {
		// Each op character maps to one private method, and this is the only synchronized entry,
		// so calling get, free, remove or increase from any other path would bypass the monitor.
		switch (nOp) {
		case SSTracePool.opRemove: return remove();
		case SSTracePool.opGet: return get(thread);
		case SSTracePool.opFree: free(pTrace); return null;
		default: throw new IllegalArgumentException("无法处理的控制命令: '" + nOp + "'");
		}
	}
	
	// 调整跟踪信息缓冲池的容量
	private int increase() {
		// 原容量
		int sizeOld = this.pool.length;
		// 存放原来的跟踪信息
		TraceMessage poolOld[] = this.pool;
		// 存放原来的锁定信息
		boolean lockOld[] = this.lock;
		// 申请新的存放空间
		this.pool = new TraceMessage[poolOld.length + SSTracePool.sizeIncrement];
		// New slots start empty and unlocked; old entries are then copied to the same indices, so
		// each message's pos() stays valid after growth.
		this.lock = new boolean[this.pool.length];
		for(int c=sizeOld; c<this.pool.length; c++) {
			this.pool[c] = null;
			this.lock[c] = false;
		}
		// 恢复原来存放
		for(int c=0; c<sizeOld; c++) {
			this.pool[c] = poolOld[c];
			this.lock[c] = lockOld[c];
		}
		// 输出信息
		System.out.println(this.toString() + ".increase() "
				+ "调试信息缓存池从 " + sizeOld + " 放大到 " + pool.length);
		
		// The old length is the index of the first new slot: growing from 20 to 24 returns 20,
		// which get() fills at once.
		return sizeOld;
	}
	
	// 在指定的缓冲区中返回指定线程的跟踪信息, 此时对象处理锁定状态
	private TraceMessage get(String thread) {
		// 是否存在空位置
		boolean isEmpty = false;
		// 空白位置编号
		int posEmpty = -1;

		// Locked slots are skipped and the first empty slot is remembered, but an unlocked buffer
		// that admits this thread name is preferred even if it lies after that empty slot.
		for(int c=0; c<this.pool.length; c++) {
			if(this.lock[c]==true) continue;
			if(this.pool[c] == null) {
				if(posEmpty < 0) posEmpty = c;
				continue;
			}
			// 本跟踪信息可以利用
			if(this.pool[c].admit(thread)) {
				this.lock[c] = true;
				return this.pool[c];
			}
		}
		
		// 准备申请新的空间
		if(posEmpty < 0) posEmpty = increase();
		// With no empty slot the pool grows by sizeIncrement; the new message records its own slot
		// index for free() and remove().
		this.pool[posEmpty] = new TraceMessage(thread, posEmpty);
		this.lock[posEmpty] = true;
		return this.pool[posEmpty];
	}
	
	// 释放跟踪信息对象
	private void free(TraceMessage pTrace) {
		// Freeing an unlocked slot only prints a warning; the flag is cleared either way.
		if(lock[pTrace.pos()]==false)
			System.out.println(this.toString() + ".free() #####"
					+ "错误, 位置 " + pTrace.pos() + " 的信息未加锁");
		lock[pTrace.pos()] = false;
	}
	
	// 获得当前应该写入外部文件的信息, 并从缓冲区中删除
	private TraceMessage remove() {
		TraceMessage pResult = null;
		long lTimePassedFree = 0;
		long lTimePassedLock = 0;

		// The time is read once, so every slot is aged against the same instant.
		long lTimeThis = System.currentTimeMillis();
		
		for(int c=0; c<this.pool.length; c++) {
			if(this.pool[c] == null || this.lock[c]) continue;
			
			// An unlocked slot qualifies when full, ended, or older than 10 s, counted from
			// creation; locked slots are skipped. The oldest qualifying message wins.
			if(this.pool[c].full() || this.pool[c].end()) {
				// 信息已满, 或者作为过期处理
				if(pResult == null
					|| this.pool[c].time() < pResult.time()) pResult = this.pool[c];
			} else {
				// 信息接近过期, 作为过期处理
				if(this.lock[c]) {
				// 处于锁定状态
					// 过期的计算机时间
					lTimePassedLock = 0;
					if((lTimeThis - this.pool[c].time()) > SSTracePool.lWaitLockTime)
						lTimePassedLock = (lTimeThis - this.pool[c].time());
					// 是否已经过期
					if(lTimePassedLock > 0 && (pResult == null || this.pool[c].time() < pResult.time())) pResult = this.pool[c];
				} else {
				// 处于空闲状态
					lTimePassedFree = 0;
					// Age counts from creation, not from the last write: a buffer created at 10000
					// ms qualifies at any scan after 20000 ms, even if it is still being appended
					// to between locks.
					if((lTimeThis - this.pool[c].time()) > SSTracePool.lWaitFreeTime)
						lTimePassedFree = (lTimeThis - this.pool[c].time());
					if(lTimePassedFree > 0 && (pResult == null || this.pool[c].time() < pResult.time())) pResult = this.pool[c];
				}
			}
		}
		// 释放有效的信息对象
		if(pResult != null) {
			// Clearing the slot and its flag lets get() reuse this index; from here on the caller
			// alone holds the message.
			this.pool[pResult.pos()] = null;
			this.lock[pResult.pos()] = false;
		}
		return pResult;
	}

	// 显示对象内部的运行状态
	public void trace() {
		System.out.println(this.toString() + ".trace() "
				+ "调试信息缓存池尺寸: " + pool.length);
		// Locked slots are printed with a leading '*', and empty slots show only their index.
		for(int c=0; c<pool.length; c++) {
			if(this.pool[c] == null) {
				System.out.println(this.toString() + ".trace() "
						+ "[" + c + "]:");
			} else if(this.lock[c]) {
				System.out.println(this.toString() + ".trace() "
						+ "[" + c + "]:*" + this.pool[c].timeString() 
						+ ", " + this.pool[c].name() 
						+ ", " + this.pool[c].sizeUsed() + " lines");
			} else {
				System.out.println(this.toString() + ".trace() "
						+ "[" + c + "]: " + this.pool[c].timeString() 
						+ ", " + this.pool[c].name() 
						+ ", " + this.pool[c].sizeUsed() + " lines");
			}
		}
	}
}

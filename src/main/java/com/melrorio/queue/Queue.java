/*
 * A singly linked queue whose enqueue and dequeue lock the instance. size is volatile, so getSize
 * reads it without taking the lock.
 */
package com.melrorio.queue;

/**
 * 先进先出的链式队列。队列为空时 dequeue 返回 null。
 */
public class Queue<T> {

	private class Node {
		T data;
		Node next;

		Node(T data) {
			this.data = data;
		}
	}

	private Node front; // 队头
	private Node rear; // 队尾
	private volatile int size = 0;

	public synchronized void enqueue(T data) {
		Node node = new Node(data);
		if (rear == null) {
			front = node;
		} else {
			rear.next = node;
		}
		rear = node;
		size++;
	}

	public synchronized T dequeue() {
		if (front == null) {
			return null;
		}
		T data = front.data;
		front = front.next;
		// Removing the last node also clears rear, so the next enqueue starts the chain again from
		// front.
		if (front == null) {
			rear = null;
		}
		size--;
		return data;
	}

	public int getSize() {
		return size;
	}
}

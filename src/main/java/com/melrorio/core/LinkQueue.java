/*
 * Implements a singly linked FIFO queue with a sentinel head node. front always points at the
 * sentinel; items are appended after rear and removed from front.next. count tracks the size
 * separately, and emptiness is decided by front == rear rather than by count.
 */
package com.melrorio.core;

import android.util.Log;

public class LinkQueue<T> {
    //节点类
    private class Node {
        private T data;
        private Node next;
    }
    //根据节点类  定义头结点 尾节点 和 节点个数
    private  Node front; //头结点
    private  Node rear;  //尾节点
    private int count;  //节点个数

    //初始化函数 建立空队列
    public LinkQueue(){
        front = rear = new Node();
        front.data = null;
        front.next = null;
    }

    //入队列
    public void enqueue(T data) {
        Node newNode = new Node();
        newNode.data = data;
        newNode.next = null;
        //使插入节点成为尾节点
        rear.next = newNode;
        //将尾节点更新为插入节点
        rear = newNode;
        //节点个数加1
        count += 1;
    }

    //删除队列头元素 并返回
    public T dequeue() throws Exception {
        //判断是否为空队列，是则抛出异常
        if (isEmpty())
            throw new Exception("队列为空!");
        //要删除的节点为头结点的下一个
        Node removed = front.next;
        // Dequeuing from an empty queue throws a plain Exception before this point is reached.
        T data = removed.data;
        Log.e("42",data+"");
        //把要删除节点的下一个节点的地址赋值给front.next,即头结点的下一个节点
        front.next = removed.next;
        //如果要删除的节点是尾节点，尾节点指回头结点
        if (rear == removed)
            rear = front;
        // Resetting rear to the sentinel when the last node leaves keeps isEmpty correct; without
        // it, a later enqueue would link onto a node that front can no longer reach.
        count -= 1;
        return data;
    }

    public int size()
    {
        return count;
    }

    //判断队头和队尾 是同一节点  说明队列为空
    public boolean isEmpty()
    {
        return front == rear;
    }

    //遍历队列元素
    public void traverse()
    {
        Node p = front.next;
        while (p != null) {
            System.out.println(p.data);
            p = p.next;
        }
    }

}

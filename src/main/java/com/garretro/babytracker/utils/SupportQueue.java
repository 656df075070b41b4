/*
 * A FIFO queue built on LinkedList whose list field points at the instance itself, so every
 * operation uses the inherited storage. When built with isIncrease false, it holds at most 16
 * elements.
 */
package com.garretro.babytracker.utils;

import java.util.LinkedList;

public class SupportQueue<E> extends LinkedList<E> {

    private LinkedList<E> list;//队列容器
    private boolean isIncrease = true;//默认是可增长的
    private int defaultSize = 16;//默认可配置的大小

    public SupportQueue() {
        list = this;
    }

    public SupportQueue(boolean isIncrease) {
        this.isIncrease = isIncrease;
        list = this;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean isEmpty() {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    public void enQueue(E item) {
        // In bounded mode, with 16 items present, adding a 17th first drops the head, so the size
        // stays at 16.
        if (!isIncrease && list.size() == defaultSize) {
            list.removeFirst();//队列满,取出一个
        }
        list.addLast(item);
    }

    public E deQueue() {
        if (!isEmpty()) {
            return list.removeFirst();
        }
        return null;
    }


    /**
     * getFirst throws NoSuchElementException on an empty queue, while deQueue and queueLastPeek
     * return null instead.
     */
    public E queuePeek() {
        //查看头结点
        E first = list.getFirst();
        return first;
    }

    public E queueLastPeek() {
        E last = list.peekLast();
        return last;
    }
}

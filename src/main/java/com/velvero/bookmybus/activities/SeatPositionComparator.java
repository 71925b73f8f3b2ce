/*
 * Orders vehicles ascending by owner parsed as an integer, so "2" sorts before "10"; a non-numeric
 * owner makes parseInt throw NumberFormatException.
 */
package com.velvero.bookmybus.activities;

import com.velvero.bookmybus.model.Vehicle;

import java.util.Comparator;

class SeatPositionComparator implements Comparator<Vehicle> {
    @Override
    public int compare(Vehicle o1, Vehicle o2) {
        if(Integer.parseInt(o1.getOwner()) > Integer.parseInt(o2.getOwner())){
            return 1;
        } else if(Integer.parseInt(o1.getOwner()) < Integer.parseInt(o2.getOwner())){
            return -1;
        }else{
            return 0;
        }
    }
}

/*
 * Carries a monitoring transaction's dimensions, identifiers, name and extra key-value pairs
 * across Android Parcel boundaries. CREATOR sends unparcelling through readFromParcel, which must
 * read the fields in the same order that writeToParcel writes them.
 */
package com.alibaba.mtl.appmonitor;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import java.util.Map;

public class Transaction implements Parcelable {
	protected DimensionValueSet dimensions;
	protected Integer eventId;
	protected String module;
	protected String monitorPoint;
	
	protected String transactionName;
	protected Map<String, String>/*<key,value>*/ extras;
	
	public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>() {

		public Transaction[] newArray(int size){
			return new Transaction[size];
		}
		
		public Transaction createFromParcel(Parcel in) {
			return readFromParcel(in);
		}
	};
	
	/** 
	* 从Parcel容器中读取传递数据值，封装成Parcelable对象返回逻辑层 
	*/ 
	@SuppressWarnings("unchecked")
	static Transaction readFromParcel(Parcel in){
		Transaction transaction = new Transaction();
		// Any read failure is printed and swallowed, so the caller still gets a Transaction with
		// only the fields read before the failure.
		try {
			// This class's loader resolves the DimensionValueSet class here and the map value
			// classes below.
			transaction.dimensions = in.readParcelable(Transaction.class.getClassLoader());

			transaction.eventId = in.readInt();
			transaction.module = in.readString();
			transaction.monitorPoint = in.readString();
			transaction.transactionName = in.readString();			
			//在读取数据时，必须按照先写进去的数据，就先被读出来 
			transaction.extras = in.readHashMap(Transaction.class.getClassLoader());
		}catch(Throwable t){
			t.printStackTrace();
		}
		return transaction;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		//写入需要读出的数据
		dest.writeParcelable(this.dimensions, flags);
		dest.writeInt(eventId);
		dest.writeString(module);
		dest.writeString(monitorPoint);
		dest.writeString(transactionName);
		dest.writeMap(extras);
	}
}

/*
 * Stores key/value pairs in two parallel ArrayLists, where index i of the key list pairs with
 * index i of the value list. Lookups use indexOf, so keys are compared with equals and every
 * operation scans the keys linearly. add rejects a key already present, set only replaces an
 * existing one, and addORset does either. getJson walks the pairs and renders each key and value
 * through getString, which recurses into nested Dicty objects, ArrayLists and Java arrays via
 * JSONfromArrayList.
 */
package ru.evnotor.videoscope.Data;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class Dicty {
    /**
     * Every mutation adds, sets or removes at the same index in both lists, so their sizes stay
     * equal.
     */
    private ArrayList<Object> Key ;
    private ArrayList<Object> Value ;

    public Dicty(){
        Key = new ArrayList<>();
        Value = new ArrayList<>();
    }

    public Dicty (Dicty d){
        Key = new ArrayList<>();
        Value = new ArrayList<>();
        // Only references are copied, so mutable values such as nested lists stay shared with d.
        for (Object key : d.getKeys() ){
            Key.add(key);
            Value.add(d.get(key));
        }
    }

   /**
    * Unlike add, these constructors do not check for repeated keys, and later lookups find only
    * the first occurrence.
    */
   public Dicty (Object[] Key , Object[] Value){
       if (Key == null) throw new IllegalArgumentException("Key array is Null");
       if (Value == null) throw new IllegalArgumentException("Value array is Null");
       if (Key.length!=Value.length) throw new IllegalArgumentException("Wrong arrays size");
       this.Key = new ArrayList<>();
       this.Value = new ArrayList<>();
       for (int i=0; i<Key.length ;i++ ){
           this.Key.add(Key[i]);
           this.Value.add(Value[i]);
       }
    }

    public Dicty (ArrayList Key , ArrayList Value){
        if (Key     == null) throw new IllegalArgumentException("Key array is Null");
        if (Value   == null) throw new IllegalArgumentException("Value array is Null");
        if (Key.size()!=Value.size()) throw new IllegalArgumentException("Wrong arrays size");
        this.Key = new ArrayList<>();
        this.Value = new ArrayList<>();
        for (int i=0; i<Key.size() ;i++ ){
            this.Key.add(Key.get(i));
            this.Value.add(Value.get(i));
        }
    }


    public int Size(){
        return Key.size();
    }

    public void add (Object aKey , Object aValue){
        // Because indexOf uses equals, Integer 1 and Long 1L count as different keys.
        if (Key.indexOf(aKey)!=-1) throw new IllegalArgumentException("Duplicate key exception");
            Key.add(aKey);
            Value.add(aValue);
    }

    public void set (Object aKey , Object aValue){
        int id = Key.indexOf(aKey);
        if (id==-1) throw new IllegalArgumentException("Key found exception");
            Value.set(id,aValue);
    }

     public void addORset (Object aKey , Object aValue){
        if (Key.indexOf(aKey)==-1) {
            Key.add(aKey);
            Value.add(aValue);
        } else {
            // An existing key keeps its position, so getJson output follows first-insertion order.
            Value.set(Key.indexOf(aKey),aValue);
        }
    }

    public <T>T get (Object aKey){
        int id = Key.indexOf(aKey);
        if (id==-1) throw new IllegalArgumentException("Key found exception");
        // The cast is unchecked, so a type mismatch surfaces at the caller, e.g. String s =
        // d.get(k) where the value is an Integer throws ClassCastException there.
        return (T) Value.get(id);
    }

    public void remove(Object aKey ){
        int id = Key.indexOf(aKey);
        if (id==-1) throw new IllegalArgumentException("Key found exception");
        try{
            // Removing at the same id in both lists keeps the later pairs aligned as they all
            // shift down by one.
            Key.remove(id);
            Value.remove(id);
        } catch (Exception e){
            throw new IllegalArgumentException("Integrity violation");
        }
    }

    public boolean isExist(Object aKey){
        return (Key.indexOf(aKey)!=-1);
    }

    public ArrayList<Object> getKeys () {
        // The internal list itself is returned, so changing it alters the keys without touching
        // Value.
        return Key;
    }
    public ArrayList<String> getKeysS () {
       try {
            ArrayList<String> tempKey = new ArrayList<>();
            // A non-String key fails the cast, and the catch reports it as
            // IllegalArgumentException.
            for (int i = 0; i < Key.size(); i++) tempKey.add((String) Key.get(i));
            return tempKey;
       } catch (Exception e) {
           throw new IllegalArgumentException("Wrong key type");
       }
    }


    public String getJson(){
        return getJson(false);
    }

    public String getJson(boolean singleQuote){
        String jSON = "";
        String Quote;
        if (singleQuote) Quote = "'"; else Quote = "\"";
        for (int i=0; i<Key.size(); i++){
            // Keys pass true and are always quoted, while values pass singleQuote, e.g. key 5 with
            // value 7 gives {"5":7} but {'5':'7'} in single-quote mode.
            jSON = jSON + getString(Key.get(i),Quote, true) + ":" + getString(Value.get(i),Quote, singleQuote);
            if (i < Key.size()-1) jSON = jSON + ",";
        }
        jSON = "{"+jSON+"}";
        return jSON;
    }


    // When Key is true, numbers and nested values are wrapped in quotes as well
    public String getString (Object tmpObject, String Quote, boolean Key){

        String QN;
        if (Key) QN = Quote;
        else QN = "";

        if (tmpObject==null){
            // null becomes quoted text, and Booleans below are quoted too, so true renders as
            // "true".
            return Quote+"Null"+Quote;
        } else if (tmpObject instanceof String) {
            return Quote+escape((String)tmpObject,Quote)+Quote;
        } else if (tmpObject instanceof Integer) {
            return QN+tmpObject.toString()+QN;
        } else if (tmpObject instanceof Double) {
            return QN+tmpObject.toString()+QN;
        } else if (tmpObject instanceof Long) {
            return QN+tmpObject.toString()+QN;
        } else if (tmpObject instanceof Short) {
            return QN+tmpObject.toString()+QN;
        } else  if (tmpObject instanceof Float) {
            return QN+tmpObject.toString()+QN;
        } else if (tmpObject instanceof Character) {
            return Quote+escape(tmpObject.toString(),Quote)+Quote;
        } else if (tmpObject instanceof Boolean) {
            return Quote+tmpObject.toString()+Quote;
        } else if (tmpObject instanceof Class) {
            return Quote+((Class)tmpObject).getName()+Quote;
        } else if (tmpObject instanceof Dicty) {
            // A nested Dicty {a:1} renders as {"a":1} when Key is false, but as '{'a':'1'}' when
            // Key is true.
            return QN+((Dicty)tmpObject).getJson(Key)+QN;
        } else if (tmpObject instanceof ArrayList) {
           return JSONfromArrayList((ArrayList<Object>) tmpObject,Key,QN);
        } else if (tmpObject.getClass().isArray()){
            ArrayList arrayList=new ArrayList();
            // Array.get boxes primitive elements, so int[]{1,2} becomes Integers and renders as
            // [1,2].
            for (int i=0; i<Array.getLength(tmpObject) ; i++ ) arrayList.add(Array.get(tmpObject,i));
            return JSONfromArrayList(arrayList,Key,QN);
        }
        else {
            return "\"not supportet type\"";
        }
    }

    // Backslash, the quote and control characters are escaped, so the text stays inside its quotes
    private static String escape(String text, String Quote){
        StringBuilder escaped = new StringBuilder();
        for (char c : text.toCharArray()){
            // Quote.indexOf(c) tests c against the active quote character.
            if (c=='\\' || Quote.indexOf(c)!=-1) escaped.append('\\').append(c);
            else if (c=='\n') escaped.append("\\n");
            else if (c<0x20) escaped.append(String.format("\\u%04x",(int)c));
            else escaped.append(c);
        }
        return escaped.toString();
    }

    /**
     * SingleQuote chooses the element quote, and elements pass false, so numbers stay bare. The
     * Quote argument receives the caller's QN and wraps the whole bracket. A null or empty list
     * gives [].
     */
    private String JSONfromArrayList(ArrayList<Object> tmpObject , boolean SingleQuote , String Quote){
        String tmpString = "[";
        if (tmpObject!=null && !tmpObject.isEmpty()){
            for (int i=0 ; i<tmpObject.size(); i++){
                if (SingleQuote) {
                    tmpString = tmpString+getString(tmpObject.get(i),"'", false);
                } else {
                    tmpString = tmpString+getString(tmpObject.get(i),"\"", false);
                }
                if (i<tmpObject.size()-1) tmpString = tmpString +",";
            }
        }
        tmpString = Quote+tmpString+"]"+Quote;
        return tmpString;
    }




    /**
     * Java overload resolution picks this method over the Object overload when the argument's
     * static type is ArrayList<Object>, so the result is ArrayList.toString rather than JSON.
     */
    public String getString ( ArrayList<Object> tmpObject){
       return tmpObject.toString();
    }




}

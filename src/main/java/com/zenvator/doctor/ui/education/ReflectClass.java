/*
 * Reflection helpers that move values between bean-style objects by matching field names to
 * getX/setX methods. ExchangeAttribute copies same-named fields from one object into another.
 * JSONObjctParas fills an object from JSON keys that match its field names, and JSONArrayParas
 * applies that to every element of a JSON array text, producing one filled object per element.
 * Only fields declared directly on the runtime class are examined, and setters are looked up with
 * the boxed parameter type that matches each field's type string.
 */
package com.zenvator.doctor.ui.education;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReflectClass {
	/**
	 *
	 * Description：属性交换
	 * @param objSrc
	 * @param objDest
	 * @return
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static Object ExchangeAttribute(Object objSrc, Object objDest) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		// getDeclaredFields ignores superclass fields, so inherited properties are never copied.
		Field[] srcFields = objSrc.getClass().getDeclaredFields();
		Field[] destFields = objDest.getClass().getDeclaredFields();
	    for (int i = 0; i < srcFields.length; i++) {  
	        	 String attributeName = srcFields[i].getName();
	        	 for(int k = 0; k < destFields.length; k++){
	        		 String desAttributeName = destFields[k].getName();
	        		 if(attributeName.equals(desAttributeName)){
	        			 // Upper-cases the first letter to build accessor names, for example "age"
	        			 // becomes getAge and setAge.
	        			 String temp = attributeName.substring(0, 1).toUpperCase()
	     		                + attributeName.substring(1);
	        			 // For a plain class type this string is "class " followed by the class
	        			 // name. Primitive fields such as int give "int" and match no branch, so
	        			 // they are skipped.
	        			 String type = srcFields[i].getGenericType().toString();
		        		    if (type.equals("class java.lang.String")) {    //如果type是类类型，则前面包含"class "，后面跟类名  
		        		    		Method m = objSrc.getClass().getMethod("get" + temp); 
		        		    		String value = (String)m.invoke(objSrc);//调用getter方法获取属性值 
		        		    	  	 
		        		    		String setMethod = "set" + temp;
		        		    		// The setter is looked up with the source field's type. If the
		        		    		// destination field has the same name but a different type,
		        		    		// getMethod throws NoSuchMethodException, and the exception
		        		    		// leaves this method.
		        		    		Method n = objDest.getClass().getMethod(setMethod, new Class[] { String.class });
		        		    		n.invoke(objDest, value);
		        		    }
		        		    else if (type.equals("class java.lang.Integer")) { 
		        		            Method m = objSrc.getClass().getMethod("get" + temp); 
		        		            Integer value = (Integer)m.invoke(objSrc);

		        		            String setMethod = "set" + temp;
		        		    		Method n = objDest.getClass().getMethod(setMethod, new Class[] { Integer.class });
		        		    		n.invoke(objDest, value);
		        		     } 
		        		     else if (type.equals("class java.lang.Short")) {
		                          Method m = objSrc.getClass().getMethod("get" + temp);
		                          Short value = (Short) m.invoke(objSrc);
		                                                String setMethod = "set" + temp;
	        		    		Method n = objDest.getClass().getMethod(setMethod, new Class[] { Short.class });
	        		    		n.invoke(objDest, value);
		          }else if (type.equals("class java.lang.Double")) {
		                          Method m = objSrc.getClass().getMethod("get" + temp); 
		                          Double value = (Double) m.invoke(objSrc); 
		                          String setMethod = "set" + temp;
	        		   		Method n = objDest.getClass().getMethod(setMethod, new Class[] { Double.class });
	        		   		n.invoke(objDest, value);
		           }else if (type.equals("class java.lang.Boolean")) {
		                          Method m = objSrc.getClass().getMethod("get" + temp);
		                          Boolean value = (Boolean) m.invoke(objSrc);
		                          String setMethod = "set" + temp;
	        		   		Method n = objDest.getClass().getMethod(setMethod, new Class[] { Boolean.class });
	        		   		n.invoke(objDest, value);
		           }else if (type.equals("class java.util.Date")) {
		                          Method m = objSrc.getClass().getMethod("get" + temp);
		                          Date value = (Date) m.invoke(objSrc);
		                          String setMethod = "set" + temp;
	        		   		Method n = objDest.getClass().getMethod(setMethod, new Class[] { Date.class });
	        		   		n.invoke(objDest, value);
		           }
	        			 // Stops after the first destination field with the same name.
	        			 break;
	        		 }
	        	 }
	    }
	    // Returns the same object passed in as objDest, now filled.
	    return objDest;
	}
	/**
	 *
	 * Description：json转化为list
	 * @param model
	 * @param responseJSONObject
	 * @return
	 * @throws JSONException
	 */
	public static ArrayList JSONArrayParas(Object model, String responseJSONObject) throws JSONException{
		// The argument must be JSON array text, otherwise JSONException is thrown.
		JSONArray responseJSONArray = new JSONArray(responseJSONObject);
		ArrayList list = new ArrayList(responseJSONArray.length());
		for(int i=0; i < responseJSONArray.length(); ++i)
		{
			// Each element is read as a string and parsed again, so every element must be a JSON
			// object.
			Object itemJson =  new JSONObject(responseJSONArray.getString(i));
			
			// The first element fills the model argument; later elements fill new instances of its class.
			Object item = i == 0 ? model : newModel(model);
			// Errors inside JSONObjctParas are caught there, so an element that fails to map is
			// still added, filled only partly.
			list.add(JSONObjctParas(item, (JSONObject)itemJson));
		}
		return list;
	}
	private static Object newModel(Object model) {
		try {
			// Needs an accessible no-argument constructor. If it fails, model itself is returned,
			// so the list holds that one object several times and each later element overwrites
			// its values.
			return model.getClass().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return model;
		}
	}
	/**
	 * 
	 * Description：JSONObject转化为对象
	 * @param objDest
	 * @param responseJSONObject
	 * @return
	 */
	public static Object JSONObjctParas(Object objDest, JSONObject responseJSONObject)
	{
		// Any failure ends the loop: fields after the failing one stay unset, and the partly
		// filled object is still returned. Fields whose key is missing from the JSON are
		// skipped.
		try {
			Class<?> tempDest = objDest.getClass();
			Field[] destFields = tempDest.getDeclaredFields();
			for(int x = 0; x < destFields.length; x++)
			{
				String desAttributeName = destFields[x].getName();
				if (!responseJSONObject.has(desAttributeName)) continue;
				
				String temp = desAttributeName.substring(0, 1).toUpperCase() + desAttributeName.substring(1);
				String setMethod = "set" + temp;
				// Only String, Integer, Double and Boolean fields are filled here. Short and Date
				// fields are skipped even when the key is present.
				String type = destFields[x].getGenericType().toString();
				if(type.equals("class java.lang.String"))
				{
					Method n = tempDest.getMethod(setMethod, new Class[] { String.class });
					n.invoke(objDest, responseJSONObject.getString(desAttributeName));
				}else if(type.equals("class java.lang.Integer"))
				{
					Method n = tempDest.getMethod(setMethod, new Class[] { Integer.class });
					// getInt returns a primitive int, which is boxed to match the setter's Integer
					// parameter.
					n.invoke(objDest, responseJSONObject.getInt(desAttributeName));
				}else if(type.equals("class java.lang.Double"))
				{
					Method n = tempDest.getMethod(setMethod, new Class[] { Double.class });
					n.invoke(objDest, responseJSONObject.getDouble(desAttributeName));
				}else if(type.equals("class java.lang.Boolean"))
				{
					Method n = tempDest.getMethod(setMethod, new Class[] { Boolean.class });
					n.invoke(objDest, responseJSONObject.getBoolean(desAttributeName));
				}
			}
			
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The same instance is returned whether or not every field was filled.
		return objDest;
	}
	/**
	 * 
	 *反射的使用测试，读取所有属性的值   
	 *@param o Object类型 
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */  
	public static void reflectTest(Object o) throws IllegalAccessException,  
	        NoSuchMethodException, InvocationTargetException {  
	    // Each String, Integer, Short, Double, Boolean or Date field has its getter invoked. A
	    // missing getter throws NoSuchMethodException out of this method.
	    Field[] fields = o.getClass().getDeclaredFields();  
	      
	    for(int i = 0; i < fields.length; i++){  
	        String att = fields[i].getName();  
	        //将属性的首字符大写，方便构造get，set方法       
	        String name = att.substring(0, 1).toUpperCase() + att.substring(1);  
	        //获取属性的类型  
	        String type =  fields[i].getGenericType().toString();  
	        if(type.equals("class java.lang.String")){        //如果type是类类型，则前面包含"class "，后面跟类名  
	            Method m = o.getClass().getMethod("get" + name);  
	            String value = (String)m.invoke(o);    //调用getter方法获取属性值  
	            if(value != null){  
	            }  
	        }  
	        if(type.equals("class java.lang.Integer")){  
	            Method m = o.getClass().getMethod("get" + name);  
	            Integer value = (Integer)m.invoke(o);  
	            if(value != null){  
	            }  
	        }  
	        if(type.equals("class java.lang.Short")){  
	            Method m = o.getClass().getMethod("get" + name);  
	            Short value = (Short)m.invoke(o);  
	            if(value != null){  
	            }  
	        }  
	        if(type.equals("class java.lang.Double")){  
	            Method m = o.getClass().getMethod("get" + name);  
	            Double val = (Double)m.invoke(o);  
	            if(val != null){  
	            }  
	        }  
	        if(type.equals("class java.lang.Boolean")){  
	            Method m = o.getClass().getMethod("get" + name);  
	            Boolean val = (Boolean)m.invoke(o);  
	            if(val != null){  
	            }  
	        }  
	        if(type.equals("class java.util.Date")){  
	            Method m = o.getClass().getMethod("get" + name);  
	            Date val = (Date)m.invoke(o);  
	            if(val != null){  
	            }  
	        }  
	    }  
	}
}

/*
 * Works on DOM documents whose root holds a flat run of record elements, each with simple
 * text-valued children. A record is matched through a key child whose text is compared with a
 * query, ignoring case, and the member list names, again ignoring case, the children whose values
 * are gathered, replaced or removed. parseReturn, updateElement, deleteElement and
 * getBusinessLineMainElement share one scan: records before the first match are passed over, the
 * first match is kept, records right after it with the same key value are merged into it, and the
 * first record with another value ends the scan. getAppendedDocument chains parseReturn,
 * updateElement and deleteElement in that order, and the remaining methods read distinct values or
 * copy elements between documents.
 */
package com.att.edb.util.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlManipulation
{
	
	private Document xmlDoc;
	private String inputString;
	private int lineno;
	private int matchFound = 0;
	private Element rootTestElement;
	
	/**
	 * Gives the instance its own empty Xerces DocumentImpl and a Struct element made by it but not
	 * attached; the methods below work on the documents passed to them, not on xmlDoc.
	 */
	public XmlManipulation()
	{
		this.xmlDoc = new DocumentImpl();
		rootTestElement = xmlDoc.createElement("Struct");
	}
	/**
	 * Same as the no-argument constructor, and also keeps inputString.
	 */
	public XmlManipulation(String inputString)
	{
		this.xmlDoc=new DocumentImpl();
		this.inputString=inputString;
		rootTestElement = xmlDoc.createElement("Struct");
	}
	/**
	 * Copies each element child of doc2's root, with its subtree, into doc1 and places the copies
	 * ahead of doc1's existing root content in their doc2 order, because every copy goes before
	 * the same saved first child. Text and other non-element children of doc2's root are not
	 * copied. When doc1's root is empty, firstChild is null and insertBefore appends. With a null
	 * doc1, doc2 is returned as it stands.
	 */
	private Document appendDoc(Document doc1,Document doc2)
	{
  		
  		if(doc1!=null)
  		{
  			Node root1 = doc1.getDocumentElement();
  			NodeList x = doc2.getDocumentElement().getChildNodes();
  			Node firstChild=doc1.getDocumentElement().getFirstChild();
  			for(int i=0; i < x.getLength();i++)
  			{
  				if(x.item(i).getNodeType() == Node.ELEMENT_NODE)
				{
  					// importNode is needed because a node owned by doc2 cannot be inserted into
  					// doc1; the deep copy leaves doc2 unchanged.
  					Node copy1 = doc1.importNode(x.item(i), true);
  					root1.insertBefore(copy1,firstChild);
				}
  			}
  			return doc1;
  		}
  		return (doc2);
  	}
	/**
	 * Keeps the first parentName record whose childName text equals query and removes each later
	 * record with that value that has at least one child named in member. Records with other
	 * values, or without a member child, stay, and unlike deleteElement the scan runs to the end
	 * of the root. Example: records A(key 1, m), B(key 1, m), C(key 2) with query 1 and member [m]
	 * lose only B. Returns the same document, or null for a null doc.
	 */
	public Document deleteBusinessLineMainElement(Document doc, String parentName, String childName, String query, ArrayList member)
	{
		if(doc!=null)
		{
	  		Node root = doc.getDocumentElement();
	  		HashMap existanceMap = new HashMap();
	  		int dup = 0;
	  		// x is live, so each removal shortens it while the loop runs.
	  		NodeList x = doc.getDocumentElement().getChildNodes();
	  		records:  for(int i=0; i< x.getLength();i++)
	  		{
	  			if(x.item(i).getNodeType() == Node.ELEMENT_NODE && (x.item(i).getNodeName()).equalsIgnoreCase(parentName))
				{
	  				NodeList y = x.item(i).getChildNodes();
	  				for(int j=0; j< y.getLength();j++)
	  				{
	  					if(y.item(j).getNodeType() == Node.ELEMENT_NODE && (y.item(j).getNodeName()).equalsIgnoreCase(childName))
						{
	  						String elementNodeValue = getElementNodeValue(y.item(j));
							if(existanceMap.size()>0 && query.equalsIgnoreCase(elementNodeValue))
							{
								NodeList z = y.item(j).getParentNode().getChildNodes();
								for(int k=0;k<z.getLength();k++)
								{
									if(z.item(k).getNodeType() == Node.ELEMENT_NODE  && getNameExistance((z.item(k).getNodeName()),member))
				  					{
										// The record is gone and the next one has moved into its
										// slot, so its other children are not checked again and
										// the same slot is looked at next.
										root.removeChild(x.item(i--));
										continue records;
				  					}
								}
							}
							else
		  					if(existanceMap.size() == 0 && query.equalsIgnoreCase(elementNodeValue))
		  					{
		  						// The first matching record only registers its key here; it is
		  						// never removed.
		  						existanceMap.put((y.item(j).getNodeName()).toString(), elementNodeValue);
		  					}
		  					else
		  						if(existanceMap.size() > 0)
		  						{
		  							dup =1;
		  						}
						}
	  				}
				}
	  		}
	  		
	  		return doc;
		}
		return null;
	}
	/**
	 * Every element child of the root counts as a record. The first record whose elementName text
	 * equals query is kept and its value stored, each record right after it with the same value is
	 * removed, and the first record with another value ends the scan, so later records with the
	 * value stay. Example: key values 2, 1, 1, 1, 3, 1 with query 1 keep the first 1, remove the
	 * next two, stop at 3 and leave the last 1.
	 */
	public Document deleteElement(Document doc, Element child, String elementName, String query, ArrayList member) throws Exception
	{
		if(doc!=null)
		{
	  		Node root = doc.getDocumentElement();
	  		NodeList x = doc.getDocumentElement().getChildNodes();
	  		HashMap existanceMap = new HashMap();
	  		existanceMap.clear();
	  		int dup = 0;
	  		records:  for(int i=0; i< x.getLength();i++)
	  		{
	  			if(x.item(i).getNodeType() == Node.ELEMENT_NODE)
				{
	  				NodeList y = x.item(i).getChildNodes();
	  				for(int j=0; j< y.getLength();j++)
	  				{
	  					if(y.item(j).getNodeType() == Node.ELEMENT_NODE)
						{
		  					if((y.item(j).getNodeName().equalsIgnoreCase(elementName)))
							{
			  					NodeList z = y.item(j).getChildNodes();
			  					for(int k=0;k<z.getLength();k++)
			  					{
			  						// Each direct text node of the key element is compared on its
			  						// own.
			  						if(z.item(k).getNodeType()==Node.TEXT_NODE)
			  						{
			  							// a repeated value removes the whole record
			  							if(existanceMap.size()>0 && ((String)existanceMap.get((y.item(j).getNodeName()).toString())).equalsIgnoreCase(z.item(k).getNodeValue()))
			  							{
					  						// the next record moves into slot i, which is looked at next
					  						root.removeChild(x.item(i--));
					  						continue records;
			  							}
			  							else
					  					if(existanceMap.size() == 0 && z.item(k).getNodeValue().equalsIgnoreCase(query))
					  					{
					  						existanceMap.put((y.item(j).getNodeName()).toString(), z.item(k).getNodeValue().toString());
					  					}
					  					else
					  						if(existanceMap.size() > 0)
					  						{
					  							dup =1;
					  							existanceMap.clear();
					  							break records;
					  						}
			  						}
			  						if(dup == 1)
			  							break ;
			  					}
							}
		  				}
	  					if(dup == 1)
	  						break;
	  				}
				}
				if(dup == 1)
	  				break;
	  		}
	  		return doc;
		}
  		return null;
	}
	/**
	 * Merges runs of neighbouring records that share a criteria value. For each record with
	 * children, parseReturn builds a newMember element with the distinct member values of that
	 * value's run, and updateElement puts it in place of the member children of the run's first
	 * record and strips them from the rest; the final loop then removes the emptied followers.
	 * Example: R1(id 1, m a), R2(id 1, m b), R3(id 2, m c) with member [m] and newMember Ms end as
	 * R1(id 1, Ms holding m a and m b) and R3(id 2, Ms holding m c).
	 */
	public Document getAppendedDocument(Document doc1, String criteria, String newMember, ArrayList member) throws Exception
  	{
  		int ct = 0;
  		NodeList x = doc1.getDocumentElement().getChildNodes();
  		Element root1 = null;
  		// tempArray has one entry per criteria text node in document order and ct moves one step
  		// per record with children, so each such record is expected to carry exactly one criteria
  		// text; otherwise values and records fall out of step or get throws.
  		ArrayList tempArray = getQueryValue(doc1,criteria);
  		for(int i=0; i < x.getLength();i++)
  		{
  			if(x.item(i).getNodeType() == Node.ELEMENT_NODE)
  			{
  				if(x.item(i).hasChildNodes())
  				{
  					root1  =  parseReturn(doc1, criteria,tempArray.get(ct).toString(),newMember,member);
 					doc1 = updateElement(doc1,root1,criteria,tempArray.get(ct).toString(),member);
  					ct++;
  				}
  			}
  		}
  		// Deletion waits until all records are updated; removing records inside the first loop
  		// would shift the live list x out of step with tempArray.
  		for(int i =0; i< tempArray.size();i++)
  		{
  			doc1 = deleteElement(doc1,root1,criteria,tempArray.get(i).toString(),member);
  		}
  		return doc1;
  	}
	/**
	 * Builds an element named returnDoc, created by doc but not inserted into it, holding copies
	 * of the member children's texts from the first parentName record whose childName text equals
	 * query and from the records right after it with the same value. The first record's texts are
	 * all copied; later records add only texts not yet copied, compared ignoring case. Returns
	 * null for a null doc.
	 */
	public Element getBusinessLineMainElement(Document doc, String parentName, String childName, String query, String returnDoc, ArrayList member)
	{
		if(doc!=null)
		{
			int dup =0;
	  		HashMap existanceMap = new HashMap();
	  		ArrayList arrayValues = new ArrayList();
	  		Element root1 = doc.createElement(returnDoc);
	  		
	  		NodeList x = doc.getDocumentElement().getChildNodes();
	  		records:  for(int i=0; i< x.getLength();i++)
	  		{
	  			if(x.item(i).getNodeType() == Node.ELEMENT_NODE && (x.item(i).getNodeName()).equalsIgnoreCase(parentName))
				{
	  				NodeList y = x.item(i).getChildNodes();
	  				for(int j=0; j< y.getLength();j++)
	  				{
	  					if(y.item(j).getNodeType() == Node.ELEMENT_NODE && (y.item(j).getNodeName()).equalsIgnoreCase(childName))
						{
	  						// This is null when the element has no text, which matches no query.
	  						String elementNodeValue = getElementNodeValue(y.item(j));
							if(existanceMap.size()>0 && query.equalsIgnoreCase(elementNodeValue) && ((String)existanceMap.get((y.item(j).getNodeName()).toString())).equalsIgnoreCase(query))
							{
								NodeList z1 = y.item(j).getParentNode().getChildNodes();
								for(int k=0;k<z1.getLength();k++)
								{
									if(z1.item(k).getNodeType() == Node.ELEMENT_NODE && getNameExistance((z1.item(k).getNodeName()),member))
				  					{
										NodeList z = z1.item(k).getChildNodes();
										for(int m =0;m< z.getLength();m++)
										{
					  						// arrayValues holds every text copied so far, so a
					  						// value repeated in a later record appears once.
					  						if(z.item(m).getNodeType() == Node.TEXT_NODE && !getNameExistance((z.item(m).getNodeValue()),arrayValues) && ((String)existanceMap.get((y.item(j).getNodeName()).toString())).equalsIgnoreCase(query))
					  						{
					  							String s = z.item(m).getNodeValue();
					  							Node  r = doc.createElement(z1.item(k).getNodeName());
					  							r.appendChild(doc.createTextNode(s));
					  							root1.appendChild(r);
					  							arrayValues.add(s);
					  						}
					  					}
			  						}
								}
							}
							else
		  					if(existanceMap.size() == 0 && query.equalsIgnoreCase(elementNodeValue))
		  					{
		  						NodeList z1 = y.item(j).getParentNode().getChildNodes();
		  						for(int k=0;k<z1.getLength();k++)
		  						{
		  							if(z1.item(k).getNodeType() == Node.ELEMENT_NODE  && getNameExistance((z1.item(k).getNodeName()),member))
		  							{
		  								NodeList z = z1.item(k).getChildNodes();
		  								for(int m =0;m< z.getLength();m++)
		  								{
		  									if(z.item(m).getNodeType() == Node.TEXT_NODE)
		  									{
		  										String s = z.item(m).getNodeValue();
		  										Node  r = doc.createElement(z1.item(k).getNodeName());
		  										r.appendChild(doc.createTextNode(s));
		  										root1.appendChild(r);
		  										arrayValues.add(s);
		  									}
		  								}
		  							}
		  						}
		  						// The key is stored only after copying, so just the later records
		  						// take the merge branch above.
		  						existanceMap.put((y.item(j).getNodeName()).toString(), elementNodeValue);
		  					}
		  					else
		  						if(existanceMap.size() > 0)
		  						{
		  							// Any other key after a match, including a missing one, ends
		  							// the run.
		  							dup =1;
		  							existanceMap.clear();
		  							break records;
		  						}
		  				}
	  					if(dup == 1)
	  						break;
	  				}
	  			}
	  			if(dup == 1)
	  				break;
	  		}
	  		return root1;
		}
		return null;
	}
  	/**
  	 * Returns the distinct non-null texts of field children in group records. Distinctness comes
  	 * from HashMap keys, so it is case-sensitive, and the order follows the map's iteration, which
  	 * is not defined. temp first collects every value, nulls included, but is cleared before the
  	 * keys are copied in, so only the map decides the result.
  	 */
  	public ArrayList getDistinctGroup(Document doc, String field, String group)
  	{
  		NodeList x = doc.getDocumentElement().getChildNodes();
  		ArrayList temp = new ArrayList();
  		HashMap tempMap = new HashMap();
  		for(int i=0; i< x.getLength();i++)
		{
  			if(x.item(i).getNodeType() == Node.ELEMENT_NODE && (x.item(i).getNodeName()).equalsIgnoreCase(group))
			{
  				NodeList y = x.item(i).getChildNodes();
  				for(int j=0; j< y.getLength();j++)
  				{
  					if(y.item(j).getNodeType() == Node.ELEMENT_NODE && (y.item(j).getNodeName()).equalsIgnoreCase(field))
  					{
  						String value = null;						
  						value = getElementNodeValue(y.item(j));
 						temp.add(value);
 						// an empty field has no value to count
 						if(value != null)
 							tempMap.put(value,y.item(j).getNodeName());
  					}
  				}
  			}
	  	}
  		temp.clear();
  		for (Iterator iter = tempMap.keySet().iterator(); iter.hasNext();)
  		{
  			temp.add(iter.next().toString());
  		}
  		return (temp);
  	}
  	/**
  	 * For each mainGroup record with an obj child whose text equals query, ignoring case, gathers
  	 * the texts of that record's subGroup children; a record with two matching obj children is
  	 * read twice and the map drops the repeats.
  	 */
  	public ArrayList getDistinctSubGroup(Document doc, String mainGroup, String obj, String query, String subGroup)
  	{
  		NodeList x = doc.getDocumentElement().getChildNodes();
  		ArrayList temp = new ArrayList();
  		HashMap tempMap = new HashMap();
  		for(int i=0; i < x.getLength();i++)
		{
  			if(x.item(i).getNodeType() == Node.ELEMENT_NODE && (x.item(i).getNodeName()).equalsIgnoreCase(mainGroup))
			{
  				NodeList y = x.item(i).getChildNodes();
  				for(int j=0; j < y.getLength();j++)
  				{
					if(y.item(j).getNodeType() == Node.ELEMENT_NODE && (y.item(j).getNodeName()).equalsIgnoreCase(obj) && query.equalsIgnoreCase(getElementNodeValue(y.item(j))))
  					{
						// z is the same record's child list as y, read again from the record.
						NodeList z = x.item(i).getChildNodes();
						for(int k=0; k < z.getLength();k++)
						{
							if(z.item(k).getNodeType() == Node.ELEMENT_NODE && z.item(k).getNodeName().equalsIgnoreCase(subGroup))
							{
								String value = getElementNodeValue(z.item(k));
								temp.add(value);
								if(value != null)
								{
				 					tempMap.put(value,z.item(k).getNodeName());
				 					tempMap.put(value,z.item(k).getNodeName());
								}
							}
						}
  					}
  				}
  			}
	  	}
  		temp.clear();
  		for(Iterator iter = tempMap.keySet().iterator(); iter.hasNext();)
  		{
  			temp.add(iter.next().toString());
  		}
  		ArrayList exValue = new ArrayList();
  		// The keys come back in the reverse of the HashMap iteration order, which is itself not
  		// defined, so callers get no sorted order.
  		for(int i = temp.size(); i > 0; i--)
  		{
  			exValue.add(temp.get(i-1).toString());
  		}
  		temp = exValue;
  		return (temp);
  	}
  	public String getElementNodeValue(Node n) 
  	{
  		//Return the value of the first text child, or null if there is none.
  		NodeList x1 = n.getChildNodes();
  		String s;
  		// Only direct children count: a whitespace-only text node before nested elements is
  		// returned as the value, and CDATA sections, having their own node type, are passed over.
  		for(int i =0;i<x1.getLength();i++)
  		{
  			if(x1.item(i).getNodeType() == Node.TEXT_NODE)
  			{
  				s=x1.item(i).getNodeValue();
  				return s;
  			}
  		}
  		return null;
  	}
  	/**
  	 * Case-insensitive membership test on each entry's toString; an empty list or a null value
  	 * gives false, since equalsIgnoreCase(null) is false. Used both for element names against
  	 * member and for texts against the values already copied.
  	 */
  	public boolean getNameExistance(String value,ArrayList member)
  	{
  		for(int i=0;i<member.size();i++)
  		{
  			if((member.get(i).toString()).equalsIgnoreCase(value))
  			return true;
  		}
  		return false;
  	}
	/**
	 * Lists in document order the text of every field child of every element record, one entry per
	 * direct text node: a field without text adds nothing, a field split into several text nodes
	 * adds several, and repeats are kept, which getAppendedDocument relies on to pair values with
	 * records.
	 */
	public ArrayList getQueryValue(Document doc, String field)
  	{
  		NodeList x = doc.getDocumentElement().getChildNodes();
  		ArrayList temp = new ArrayList();
  		for(int i=0; i< x.getLength();i++)
		{
  			if(x.item(i).getNodeType() == Node.ELEMENT_NODE )
  			{
  				NodeList y = x.item(i).getChildNodes();
  				for(int j=0; j< y.getLength();j++)
  				{
  					if(y.item(j).getNodeType() == Node.ELEMENT_NODE && (y.item(j).getNodeName()).equalsIgnoreCase(field))
  					{
  						NodeList z = y.item(j).getChildNodes();
  						for(int k=0;k<z.getLength();k++)
  						{
  							if(z.item(k).getNodeType() == Node.TEXT_NODE)
  								temp.add(z.item(k).getNodeValue());
  						}
  					}
  				}
  			}
	  	}
  		return temp;
  	}
	/**
	 * Builds an element named returnDoc, not inserted into doc, from the run of neighbouring
	 * records whose query child text equals value: each distinct member-child text, compared
	 * ignoring case, is copied once under an element named like its member child, in the order
	 * met. Example: records keyed 1 with m a, 1 with m b and 2 with m c give m a and m b for value
	 * 1.
	 */
	public Element parseReturn(Document doc, String query, String value, String returnDoc, ArrayList member) throws Exception
	{
		if(doc!=null)
		{
			NodeList x = doc.getDocumentElement().getChildNodes();
	  		HashMap existanceMap = new HashMap();
	  		ArrayList arrayValues = new ArrayList();
	  		int dup =0;
	  		Element root = null;
	  		existanceMap.clear();
	  		root = doc.createElement(returnDoc);
  		records:  for(int i=0; i< x.getLength();i++)
	  		{
	  			if(x.item(i).getNodeType() == Node.ELEMENT_NODE)
				{
	  				NodeList y = x.item(i).getChildNodes();
	  				for(int j=0; j< y.getLength();j++)
	  				{
	  					if(y.item(j).getNodeType() == Node.ELEMENT_NODE)
						{
	  						if((y.item(j).getNodeName()).equalsIgnoreCase(query))
	  						{
			  					NodeList z = y.item(j).getChildNodes();
			  					for(int k=0;k<z.getLength();k++)
			  					{
			  						if(z.item(k).getNodeType() == Node.TEXT_NODE)
			  						{
			  							// collect the member values of every record sharing the queried value
			  							if(existanceMap.size()>0 && ((String)existanceMap.get((y.item(j).getNodeName()).toString())).equalsIgnoreCase(z.item(k).getNodeValue()))
			  							{
				  							Node parent = y.item(j).getParentNode();
				  							NodeList parentChild = parent.getChildNodes();
				  							for(int l=0;l<parentChild.getLength();l++)
				  							{
				  								if(parentChild.item(l).getNodeType() == Node.ELEMENT_NODE && getNameExistance((parentChild.item(l).getNodeName()),member))
				  	  							{
				  	  								NodeList child = parentChild.item(l).getChildNodes();
				  	  								for(int m =0;m< child.getLength();m++)
				  	  								{
						  								if(child.item(m).getNodeType() == Node.TEXT_NODE)
						  								{
						  									if(!getNameExistance((child.item(m).getNodeValue()),arrayValues))
						  									{
								  								String s = child.item(m).getNodeValue();
								  								Node r = doc.createElement(parentChild.item(l).getNodeName());
								  								r.appendChild(doc.createTextNode(s));
							  									root.appendChild(r);
							  									arrayValues.add(s);
						  									}
						  								}
				  	  								}
				  	  							}
				  							}
			  							}
			  							else
					  					if(existanceMap.size() == 0 && z.item(k).getNodeValue().equalsIgnoreCase(value))
					  					{
					  						// y1 is the record's own child list, the same list as
					  						// y.
					  						NodeList y1 = y.item(j).getParentNode().getChildNodes();
				  							if(y1.item(j).hasChildNodes())
				  							{
				  								for(int l=0;l<y1.getLength();l++)
				  	  							{
			  	  									if(y1.item(l).getNodeType() == Node.ELEMENT_NODE && getNameExistance((y1.item(l).getNodeName()),member))
				   	  								{
			   	  										NodeList x2 = y1.item(l).getChildNodes();
				 	  									for(int m =0;m< x2.getLength();m++)
				 	  									{
						  									if(x2.item(m).getNodeType() == Node.TEXT_NODE)
						  									{
						  										if(!getNameExistance((x2.item(m).getNodeValue()),arrayValues))
				 	  											{
				 	  								 				String s = x2.item(m).getNodeValue();
											  						Node r = doc.createElement(y1.item(l).getNodeName());
											  						r.appendChild(doc.createTextNode(s));
											  						root.appendChild(r);
											  						arrayValues.add(s);
						  										}
				  								  			}
				  										}
			  	  									}
				  								}
				  							}
					  						// Storing the key after copying sends only the later
					  						// records to the merge branch above.
					  						existanceMap.put((y.item(j).getNodeName()).toString(), z.item(k).getNodeValue().toString());
					  					}
					  					else
					  						if(existanceMap.size() > 0)
					  						{
					  							// A different value after the match ends the whole
					  							// scan.
					  							dup =1;
					  							existanceMap.clear();
					  							break records;
					  						}
			  						}
			  						if(dup == 1)
			  							break ;
			  					}
	  						}
	  					}
	  					if(dup == 1)
	  						break;
	  				}
	  			if(dup == 1)
	  				break;
	  			}
	  		}
	  		return root;
		}
		return null;
	}
	/**
	 * In the first parentName record whose childName text equals query, puts newElement in the
	 * place of the first member-named child, removes the other member-named children, and returns
	 * at once, so no later record is touched. Without a match oldDoc comes back unchanged.
	 * newElement must belong to oldDoc, as DOM replaceChild rejects a node from another document.
	 */
	public Document updateBusinessLineMainElement(Document oldDoc, Element newElement, String parentName, String childName, String query, ArrayList member)
	{
		if(oldDoc!=null)
		{
			int dup = 0;
			NodeList x = oldDoc.getDocumentElement().getChildNodes();
	  		records:  for(int i=0; i< x.getLength();i++)
	  		{
	  			if(x.item(i).getNodeType() == Node.ELEMENT_NODE && (x.item(i).getNodeName()).equalsIgnoreCase(parentName))
				{
	  				NodeList y = x.item(i).getChildNodes();
	  				for(int j=0; j< y.getLength();j++)
	  				{
	  					if(y.item(j).getNodeType() == Node.ELEMENT_NODE && (y.item(j).getNodeName()).equalsIgnoreCase(childName))
						{
	  						String elementNodeValue = getElementNodeValue(y.item(j));
		  					// getElementNodeValue gives null for an element without text, which
		  					// matches no query.
		  					if(query.equalsIgnoreCase(elementNodeValue))
		  					{
		  						NodeList z = y.item(j).getParentNode().getChildNodes();
		  						for(int k=0;k<z.getLength();k++)
		  						{
		  							if(z.item(k).getNodeType() == Node.ELEMENT_NODE && getNameExistance(z.item(k).getNodeName(),member))
		  							{
		  								Node y1=y.item(j).getParentNode();
		  								y1.replaceChild(newElement,z.item(k));
		  								dup =1;
		  								break;
		  							}
		  						}
		  						// z is live, so k-- keeps the index on the node that slid into the
		  						// removed one's slot.
		  						for(int k=0;k<z.getLength();k++)
		  						{
		  							if(z.item(k).getNodeType() == Node.ELEMENT_NODE && getNameExistance(z.item(k).getNodeName(),member))
		  							{
		  								Node y1=y.item(j).getParentNode();
		  								y1.removeChild(z.item(k--));
		  								dup =1;
		  							}
			  					}
		  						return oldDoc;
		  					}
						}
		  				if(dup == 1)
		  					break records;
	  				}
				}
	  			if(dup == 1)
	  				break records;
	  		}

			return oldDoc;
		}
		return null;
	}
	/**
	 * Runs the shared scan over all element records. In the first record whose elementName text
	 * equals query, each member-named child is replaced by child, which ends up as a single node;
	 * in each following record with the same value the member-named children are removed; the
	 * first different value stops the scan. Example: children k, m1, m2 with member [m1, m2]
	 * become k, child, because the second replace moves child out of its first slot.
	 */
	public Document updateElement(Document doc, Element child, String elementName, String query,ArrayList member) throws Exception
	{
		if(doc!=null)
		{
			NodeList x = doc.getDocumentElement().getChildNodes();
	  		HashMap existanceMap = new HashMap();
	  		existanceMap.clear();
	  		int dup = 0;
	  		records:  for(int i=0; i< x.getLength();i++)
	  		{
	  			if(x.item(i).getNodeType() == Node.ELEMENT_NODE)
				{
	  				NodeList y = x.item(i).getChildNodes();
	  				for(int j=0; j< y.getLength();j++)
	  				{
	  					if(y.item(j).getNodeType() == Node.ELEMENT_NODE && (y.item(j).getNodeName()).equalsIgnoreCase(elementName))
						{
		  					NodeList z = y.item(j).getChildNodes();
		  					for(int k=0;k<z.getLength();k++)
		  					{
		  						if(z.item(k).getNodeType()==Node.TEXT_NODE)
		  						{
		  							if(existanceMap.size()>0 && ((String)existanceMap.get((y.item(j).getNodeName()).toString())).equalsIgnoreCase(z.item(k).getNodeValue()))
		  							{
			  							Node parent = y.item(j).getParentNode();
			  							NodeList parentChild = parent.getChildNodes();
			  							for(int l=0;l<parentChild.getLength();l++)
			  							{
			  								if(parentChild.item(l).getNodeType() == Node.ELEMENT_NODE && getNameExistance((parentChild.item(l).getNodeName()),member))
				  							{
			  									// removeChild shortens the live list, so l-- looks
			  									// at the same index again.
			  									parent.removeChild(parentChild.item(l--));
			  								}
			  							}
		  							}
		  							else
				  					if(existanceMap.size() == 0 && z.item(k).getNodeValue().equalsIgnoreCase(query))
				  					{
				  						Node parent = y.item(j).getParentNode();
				  						NodeList parentChild = parent.getChildNodes();
				  						for(int l=0;l<parentChild.getLength();l++)
				  						{
				  							if(parentChild.item(l).getNodeType() == Node.ELEMENT_NODE && getNameExistance((parentChild.item(l).getNodeName()),member))
				  							{
				  								// child leaves its earlier slot in this record, if it
				  								// had one, and the list is then one shorter
				  								int length = parentChild.getLength();
				  								parent.replaceChild(child,parentChild.item(l));
				  								l -= length - parentChild.getLength();
				  							}
				  						}
				  						existanceMap.put((y.item(j).getNodeName()).toString(), z.item(k).getNodeValue().toString());
				  					}
				  					else
				  						if(existanceMap.size() > 0)
				  						{
				  							dup =1;
				  							existanceMap.clear();
				  							break records;
				  						}
		  						}
		  						if(dup == 1)
		  							break;
		  					}
						}
	  					if(dup == 1)
	  						break;
	  				}
				}
				if(dup == 1)
	  				break;
	  		}
			return doc;
		}
		return null;
	}
}

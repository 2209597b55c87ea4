package payroll;

/**
 * Holds one decrease_tbl row as strings; the same table stores both increases and decreases.
 */
public class decrease_model {
	
public String id;
public String sharh;//شرح 
public String type;//نحوه عملکرد <افزایش مبلغ به حقوق,افزایش درصد به حقوق>:
public String amount;//مقدار 
public String type2;//نوع <0:افزایش حقوق,1:کاهش حقوق> 

}

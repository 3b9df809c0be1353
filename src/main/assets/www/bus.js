// The shell's event bus as the pages see it: UKGEvent.fireEvent sends, the 'UKGEvent' DOM event
// receives (EventBus.java). onUkgEvent(action, handler) calls handler(data, message).
var ukgRequestID = 0;
var ukgHandlers = {};
function fireUkgEvent(action, data, sender) {
  var message = {
    action: action,
    sender: sender || document.title,
    senderID: UKGIdProvider.getID(),
    requestID: String(++ukgRequestID),
    data: data
  };
  UKGEvent.fireEvent(JSON.stringify(message));
}
function onUkgEvent(action, handler) {
  ukgHandlers[action] = handler;
}
document.addEventListener('UKGEvent', function (e) {
  var message = e.detail;
  var handler = ukgHandlers[message.action];
  if (handler) {
    var data = message.data;
    try { data = typeof data === 'string' ? JSON.parse(data) : data; } catch (err) {}
    handler(data, message);
  }
});
// Base64 of UTF-8 text, as the shell's Base64 decodes it.
function toBase64(text) {
  return btoa(unescape(encodeURIComponent(text)));
}
function fromBase64(text) {
  return decodeURIComponent(escape(atob(text)));
}
// The tenant's home page, read from the current tenant's attributes the way ShellActivityHelper
// reads them.
function homeUrlOf(tenant) {
  var attributes = JSON.parse(fromBase64(tenant.attributes));
  var product = attributes[attributes.parentProduct];
  if (typeof product === 'string') product = JSON.parse(product);
  return attributes.parentProduct === 'pro' ? product.homeHubUrl : product.vanityUrl;
}
// A module's menu item (com.garrivik.common.menu.MenuItem) as the shell's Menu.
function toShellMenu(item) {
  return { id: item.id, label: item.label, url: item.url, type: item.type || 'NATIVE',
           showFloatingActionButton: !!item.showFloatingActionButton };
}
